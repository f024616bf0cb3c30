/*
 * Parses the CT-e text with XmlUtil, which refuses DOCTYPE and throws IOException on bad XML, then
 * fills the issuer and its address of a CTNota; nothing else of the document is read.
 */
package com.fenrevio.basementorclientwebservices.cte.cte;

import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorclientwebservices.cte.model.env.CTNota;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a CT-e (cteProc or CTe, any layout version) into the project's CT-e model.
 */
public class WebCTe {

    public WebCTe() {
    }

    /**
     * The issuer comes from emit and its address from enderEmit.
     */
    public CTNota readXML(String texto) throws Exception {
        Document doc = XmlUtil.ler(texto);
        CTNota nota = new CTNota();
        // Matched by local name in document order under any namespace, so a cteProc wrapper and a
        // bare CTe both work; without emit the CTNota is returned with no issuer set.
        Element emit = XmlUtil.primeiro(doc, "emit");
        if (emit != null) {
            CTNota.Emitente e = new CTNota.Emitente();
            // textoFilho reads only direct children, trimmed, and gives null for an absent tag.
            e.setCnpj(XmlUtil.textoFilho(emit, "CNPJ"));
            e.setInscricaoEstadual(XmlUtil.textoFilho(emit, "IE"));
            e.setRazaoSocial(XmlUtil.textoFilho(emit, "xNome"));
            e.setNomeFantasia(XmlUtil.textoFilho(emit, "xFant"));
            // Found anywhere below emit, first match; when absent the address stays unset.
            Element end = XmlUtil.primeiro(emit, "enderEmit");
            if (end != null) {
                CTNota.Endereco en = new CTNota.Endereco();
                en.setLogradouro(XmlUtil.textoFilho(end, "xLgr"));
                en.setNumero(XmlUtil.textoFilho(end, "nro"));
                en.setComplemento(XmlUtil.textoFilho(end, "xCpl"));
                en.setBairro(XmlUtil.textoFilho(end, "xBairro"));
                en.setCodigoMunicipio(XmlUtil.textoFilho(end, "cMun"));
                en.setDescricaoMunicipio(XmlUtil.textoFilho(end, "xMun"));
                en.setCep(XmlUtil.textoFilho(end, "CEP"));
                en.setSiglaUF(XmlUtil.textoFilho(end, "UF"));
                e.setEndereco(en);
            }
            nota.setEmitente(e);
        }
        return nota;
    }
}
