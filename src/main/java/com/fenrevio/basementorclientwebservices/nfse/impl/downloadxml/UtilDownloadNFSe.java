package com.fenrevio.basementorclientwebservices.nfse.impl.downloadxml;

import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.nfse.impl.focus.ApiFocusNFe;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Downloads the documents of an authorized NFS-e the API points to: its XML (a path of the API)
 * and its DANFSe (a full address).
 */
public class UtilDownloadNFSe {

    public UtilDownloadNFSe() {
    }

    /**
     * The DANFSe PDF into a temporary file named after the NFS-e number.
     */
    public File downloadPDFNFSe(Long numeroNFSe, String urlDanfse) throws IOException {
        byte[] pdf = new ClienteHttp().get(endereco(urlDanfse)).exigirSucesso("DANFSe").getBytes();
        File f = File.createTempFile("nfse_" + numeroNFSe + "_", ".pdf");
        Files.write(f.toPath(), pdf);
        return f;
    }

    /**
     * The XML of the NFS-e as text; null when the API gave no path.
     */
    public String downloadXmlNFSe(String caminhoXml) throws IOException {
        if (caminhoXml == null || caminhoXml.isBlank()) {
            return null;
        }
        return new String(new ClienteHttp().get(endereco(caminhoXml)).exigirSucesso("NFS-e XML").getBytes(), StandardCharsets.UTF_8);
    }

    private static String endereco(String caminhoOuUrl) {
        return caminhoOuUrl.startsWith("http") ? caminhoOuUrl : ConfigWebServices.getUrl(ApiFocusNFe.CHAVE_URL) + caminhoOuUrl;
    }
}
