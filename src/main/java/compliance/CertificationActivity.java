/*
 * The real-name certification screen: a name field, a resident ID number field and a submit
 * button. An empty name or an ID number that is not 17 digits and a check character (a digit or X)
 * matching the checksum of GB 11643 is refused with an error on its field; otherwise both are
 * stored and the screen closes. When it closes, CertificationManager tells its caller whether the
 * certification was done.
 */
package compliance;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.common.game.R;

import java.util.Locale;

public class CertificationActivity extends Activity {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";
    private boolean certificated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_certification_activity);
        EditText name = findViewById(R.id.com_certification_name);
        EditText idNumber = findViewById(R.id.com_certification_id_number);
        findViewById(R.id.com_certification_submit).setOnClickListener(v -> submit(name, idNumber));
    }

    private void submit(EditText nameField, EditText idNumberField) {
        String name = nameField.getText().toString().trim();
        String idNumber = idNumberField.getText().toString().trim().toUpperCase(Locale.ROOT);
        if (name.isEmpty()) {
            nameField.setError(getString(R.string.com_certification_name_empty));
            return;
        }
        if (!isResidentIdNumber(idNumber)) {
            idNumberField.setError(getString(R.string.com_certification_id_invalid));
            return;
        }
        CertificationManager.save(this, name, idNumber);
        certificated = true;
        finish();
    }

    private static boolean isResidentIdNumber(String idNumber) {
        if (!idNumber.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        return idNumber.charAt(17) == CHECK_CHARS.charAt(sum % 11);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            CertificationManager.onScreenClosed(certificated);
        }
    }
}
