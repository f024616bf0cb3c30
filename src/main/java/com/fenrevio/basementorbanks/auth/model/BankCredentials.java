package com.fenrevio.basementorbanks.auth.model;

import com.fenrevio.basementorbanks.constants.BankType;
import java.io.ByteArrayInputStream;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankCredentials {

    private BankType bankType;
    private ByteArrayInputStream certificate;
    private String certificatePass;
    private ByteArrayInputStream keystore;
    private String keystorePass;

    public BankCredentials() {
    }

    public void putParams(Object value, Object value2) {
        // DRAFT-BODY
    }
}
