package com.fenrevio.basementorclientwebservices.nfse.impl.downloadxml;

import java.io.File;

public class UtilDownloadNFSe {

    public UtilDownloadNFSe() {
    }

    public File downloadPDFNFSe(Object value, String texto) {
        // DRAFT-BODY
        return null;
    }

    public String downloadXmlNFSe(Object value) {
        // DRAFT-BODY
        return null;
    }
}
