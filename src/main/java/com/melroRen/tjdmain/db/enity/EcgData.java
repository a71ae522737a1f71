/*
 * Holds one ECG record as ten strings taken unchanged from the table by EcgDaoImpl.getEcg: the
 * time, the stored history path and eight measures. It is immutable, and nothing is parsed or
 * checked.
 */
package com.melroRen.tjdmain.db.enity;

/**
 * One ECG record of table EcgData.
 */
public class EcgData {
    /**
     * mHisPath comes from the Ecg_HisEcgPath column; each other field matches the column of the
     * same name.
     */
    private String mDateTime, mHisPath, mHealthSorce, mHeartRate, mMentalStress, mFatigueIndex,
            mHeartAge, mRelaxation, mHeartVitality, mSympathy;

    /**
     * Parameter order must match EcgDaoImpl, which passes the columns by position; as all are
     * strings, a mismatch would compile and swap values.
     */
    public EcgData(String mDateTime, String mHisPath, String mHealthSorce, String mHeartRate,
                   String mMentalStress, String mFatigueIndex, String mHeartAge, String mRelaxation,
                   String mHeartVitality, String mSympathy) {
        this.mDateTime = mDateTime;
        this.mHisPath = mHisPath;
        this.mHealthSorce = mHealthSorce;
        this.mHeartRate = mHeartRate;
        this.mMentalStress = mMentalStress;
        this.mFatigueIndex = mFatigueIndex;
        this.mHeartAge = mHeartAge;
        this.mRelaxation = mRelaxation;
        this.mHeartVitality = mHeartVitality;
        this.mSympathy = mSympathy;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public String getmHisPath() {
        return mHisPath;
    }

    public String getmHealthSorce() {
        return mHealthSorce;
    }

    public String getmHeartRate() {
        return mHeartRate;
    }

    public String getmMentalStress() {
        return mMentalStress;
    }

    public String getmFatigueIndex() {
        return mFatigueIndex;
    }

    public String getmHeartAge() {
        return mHeartAge;
    }

    public String getmRelaxation() {
        return mRelaxation;
    }

    public String getmHeartVitality() {
        return mHeartVitality;
    }

    public String getmSympathy() {
        return mSympathy;
    }
}
