package com.jalvavan.filter;

/**
 * Butterworth low-pass IIR filter, built as a cascade of second-order sections (and one first-order
 * section for an odd order) by the bilinear transform. The first sample after configure primes the
 * sections to their steady state, so a signal on a baseline starts without a step.
 */
public class IirFilter {
	//每节系数 b0,b1,b2,a1,a2
	private double[][] coef = new double[0][];
	//每节状态 z1,z2
	private double[][] state = new double[0][];
	private boolean primed = false;

	public IirFilter(int sampleRate) {
		configure(2, sampleRate, sampleRate / 4);
	}

	public synchronized void configure(int order, int sampleRate, int cutoffHz) {
		int n = Math.max(1, order);
		double k = Math.tan(Math.PI * Math.min(cutoffHz, sampleRate / 2.0 - 1) / sampleRate);
		int sections = (n + 1) / 2;
		coef = new double[sections][];
		state = new double[sections][2];
		for (int i = 0; i < n / 2; i++) {
			double q = 1.0 / (2.0 * Math.cos(Math.PI * (2 * i + 1) / (2.0 * n)));
			double norm = 1.0 / (1.0 + k / q + k * k);
			double b0 = k * k * norm;
			coef[i] = new double[]{b0, 2 * b0, b0, 2 * (k * k - 1) * norm, (1 - k / q + k * k) * norm};
		}
		if (n % 2 == 1) {
			double norm = 1.0 / (1.0 + k);
			coef[sections - 1] = new double[]{k * norm, k * norm, 0, (k - 1) * norm, 0};
		}
		primed = false;
	}

	public synchronized double filter(double x) {
		double y = x;
		for (int i = 0; i < coef.length; i++) {
			double[] c = coef[i];
			double[] z = state[i];
			if (!primed) {
				z[1] = (c[2] - c[4]) * y;
				z[0] = (c[1] - c[3]) * y + z[1];
			}
			double out = c[0] * y + z[0];
			z[0] = c[1] * y - c[3] * out + z[1];
			z[1] = c[2] * y - c[4] * out;
			y = out;
		}
		primed = true;
		return y;
	}
}
