/*
 * Static helpers that build stored file names by adding a document-type suffix (and ".xml" in the
 * XML variants) to an access key, and that split an NF-e key into segments for display.
 */
package com.fenrevio.basementorservice.components.notafiscal;

public class CompNotaFiscal {

    /**
     * Uses plain string concatenation, so a null key gives the text "null" followed by the suffix.
     */
    public static String getFileName(String chave) {
        return chave + "-procNFe";
    }

    public static String getFileNameXML(String chave) {
        return getFileName(chave) + ".xml";
    }

    public static String getFileNameNFSe(String chave) {
        return chave + "-procNFSe";
    }
    public static String getFileNameCTe(String chave) {
        return chave + "-procCTe";
    }   
    public static String getFileNameMDFe(String chave) {
        return chave + "-procMDFe";
    }   
    
    public static String getFileNameNFSeXML(String chave) {
        return getFileNameNFSe(chave) + ".xml";
    }    
    
    /**
     * Cuts the key at fixed offsets 2, 6, 21, 23, 26, 35 and 43 and joins the eight pieces with "
     * -  ". A key shorter than 43 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String formataChaveNfe(String chaveNFe){
        String aux = "";
        aux += chaveNFe.substring(0, 2) + "  -  ";//uf
        aux += chaveNFe.substring(2, 6) + "  -  ";//ano mes
        aux += chaveNFe.substring(6, 21) + "  -  ";//cnpj ou cpf
        aux += chaveNFe.substring(21, 23) + "  -  ";//modelo
        aux += chaveNFe.substring(23, 26) + "  -  ";//seria
        aux += chaveNFe.substring(26, 35) + "  -  ";//numero nota
        aux += chaveNFe.substring(35, 43) + "  -  ";//tipo emissao cal dv
        aux += chaveNFe.substring(43);
        return aux;
    }      
    
}
