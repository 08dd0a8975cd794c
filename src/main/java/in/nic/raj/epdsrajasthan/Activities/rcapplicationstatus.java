package in.nic.raj.epdsrajasthan.Activities;

import in.nic.raj.epdsrajasthan.R;

/**
 * Shows the status of one ration card application, whose number comes under the RCASstr key: its
 * number, applicant and status. Fetched and shown as rationdata shows a card.
 */
public class rcapplicationstatus extends rationdata {

    @Override
    int layout() {
        return R.layout.activity_rcapplicationstatus;
    }

    @Override
    int service() {
        return R.string.rcapplicationstatus;
    }

    @Override
    int[] views() {
        return new int[]{R.id.txtApplicationNo, R.id.txtApplicantName, R.id.txtApplicationStatus};
    }

    @Override
    int[] fields() {
        return new int[]{R.string.RCASg1, R.string.RCASg2, R.string.RCASg3};
    }
}
