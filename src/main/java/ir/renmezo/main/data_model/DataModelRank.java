/*
 * Holds three int rank scores with fk and code strings, each behind a getter and setter that store
 * values without checks.
 */
package ir.renmezo.main.data_model;

public class DataModelRank {
    private String fk, code;
    /**
     * Ranks start at 0 and take any int; setRank_scientific(-2) makes getRank_scientific return
     * -2, and the three ranks never affect each other.
     */
    private int rank_financial, rank_behavioral, rank_scientific;

    public String getFk() {
        return fk;
    }

    public int getRank_financial() {
        return rank_financial;
    }

    public int getRank_behavioral() {
        return rank_behavioral;
    }

    public int getRank_scientific() {
        return rank_scientific;
    }

    public String getCode() {
        return code;
    }

    public void setFk(String fk) {
        this.fk = fk;
    }

    public void setRank_financial(int rank_financial) {
        this.rank_financial = rank_financial;
    }

    public void setRank_behavioral(int rank_behavioral) {
        this.rank_behavioral = rank_behavioral;
    }

    public void setRank_scientific(int rank_scientific) {
        this.rank_scientific = rank_scientific;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
