/*
 * Checks InputValidation's email, password, phone and blank-text rules against fixed sample
 * inputs, run under Robolectric so that real EditText widgets can be built. The email and password
 * checks take plain strings, null included. The phone and hasText checks read an EditText that the
 * field helper fills with the given text. hasString is the plain-string blank check.
 */
package com.dalratix.bsdesk.helperUtilities.Inputvalidations;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies the application Context that an EditText needs, so these
 * view-based checks run on the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class InputValidationTest {

    /**
     * Builds a fresh EditText for each call, holding exactly the given text, so no assertion sees
     * text left over from another.
     */
    private static EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void email_validAddressesAccepted() {
        assertTrue(InputValidation.isValidEmail("employee@example.com"));
        assertTrue(InputValidation.isValidEmail("first.last+tag@mail.example.co.in"));
    }

    @Test
    public void email_invalidAddressesRejected() {
        // Null and empty input must give false rather than throw, so isValidEmail has to check for
        // null before reading the string.
        assertFalse(InputValidation.isValidEmail(null));
        assertFalse(InputValidation.isValidEmail(""));
        assertFalse(InputValidation.isValidEmail("employee"));
        assertFalse(InputValidation.isValidEmail("employee@"));
        assertFalse(InputValidation.isValidEmail("@example.com"));
        // The address has an @ and a full domain, but the space in the local part must still make
        // it fail.
        assertFalse(InputValidation.isValidEmail("employee example@example.com"));
    }

    @Test
    public void password_strongPasswordsAccepted() {
        assertTrue(InputValidation.isValidPassword("Abc@12"));
        assertTrue(InputValidation.isValidPassword("Secret#2024"));
    }

    @Test
    public void password_weakPasswordsRejected() {
        // As with email, null must be rejected without an exception.
        assertFalse(InputValidation.isValidPassword(null));
        assertFalse(InputValidation.isValidPassword(""));
        assertFalse(InputValidation.isValidPassword("Ab@1c"));      // too short
        assertFalse(InputValidation.isValidPassword("abc@123"));    // no upper case
        assertFalse(InputValidation.isValidPassword("ABC@123"));    // no lower case
        assertFalse(InputValidation.isValidPassword("Abcd@efg"));   // no digit
        assertFalse(InputValidation.isValidPassword("Abcd1234"));   // no special character
        // Every character class is present here, so the space alone is what must cause the
        // rejection.
        assertFalse(InputValidation.isValidPassword("Abc @123"));   // white space
    }

    @Test
    public void phone_validNumbersAccepted() {
        // These cases accept a leading +, spaces and a hyphen as separators. Ten plain digits and
        // an eight-digit hyphenated number both pass.
        assertTrue(InputValidation.isPhoneNumber(field("9876543210")));
        assertTrue(InputValidation.isPhoneNumber(field("+91 98765 43210")));
        assertTrue(InputValidation.isPhoneNumber(field("6123-4567")));
    }

    @Test
    public void phone_emptyOrMalformedNumbersRejected() {
        assertFalse(InputValidation.isPhoneNumber(field("")));
        // Whitespace alone must fail, so the check cannot rely on the text being non-empty.
        assertFalse(InputValidation.isPhoneNumber(field("   ")));
        assertFalse(InputValidation.isPhoneNumber(field("12345")));
        assertFalse(InputValidation.isPhoneNumber(field("98765abc10")));
        assertFalse(InputValidation.isPhoneNumber(field("1234567890123456")));
    }

    @Test
    public void emptyText_detected() {
        assertFalse(InputValidation.hasText(field("")));
        // Tabs count as blank, the same as spaces.
        assertFalse(InputValidation.hasText(field("  \t ")));
        assertFalse(InputValidation.hasString(null));
        assertFalse(InputValidation.hasString(""));
        assertFalse(InputValidation.hasString("   "));
    }

    @Test
    public void nonEmptyText_accepted() {
        assertTrue(InputValidation.hasText(field("john")));
        // Text with spaces around it still passes, so only input that is entirely blank counts as
        // empty.
        assertTrue(InputValidation.hasText(field("  john ")));
        assertTrue(InputValidation.hasString("x"));
    }
}
