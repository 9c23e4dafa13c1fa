package cn.callalin.kaka.android;

/** A question of the inspection FAQ and its answer. */
final class VerificationEntry {

    final AnnualVerification activity;
    String title;
    String content;

    VerificationEntry(AnnualVerification activity) {
        this.activity = activity;
    }

    @Override
    public String toString() {
        return title;
    }
}
