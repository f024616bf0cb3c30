package com.fenrevio.basementorclientwebservices.comum;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Enveloped XML signatures (XMLDSig) with the company's A1 certificate, in the layouts the
 * Brazilian fiscal web services ask for: RSA-SHA1 over the element with an Id for NF-e, CT-e and
 * events; RSA-SHA256 for eSocial (whole document) and EFD-Reinf (the event element).
 */
public final class AssinaturaXml {

    private static final String C14N = "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";

    private AssinaturaXml() {
    }

    /**
     * Signs every element with the given local name: the reference points to its Id (or id)
     * attribute and the Signature is appended to the element's parent, after it.
     */
    public static String assinarElementos(String xml, String nomeLocal, CertificadoA1 cert, boolean sha256) throws IOException {
        Document doc = XmlUtil.ler(xml);
        List<Element> elementos = XmlUtil.todos(doc, nomeLocal);
        if (elementos.isEmpty()) {
            throw new IOException("Nothing to sign: no element " + nomeLocal);
        }
        for (Element e : new ArrayList<>(elementos)) {
            String atributo = e.hasAttribute("Id") ? "Id" : "id";
            String id = e.getAttribute(atributo);
            if (id == null || id.isEmpty()) {
                throw new IOException("Element " + nomeLocal + " has no Id to sign");
            }
            e.setIdAttribute(atributo, true);
            assinar(doc, (Element) e.getParentNode(), "#" + id, cert, sha256);
        }
        return XmlUtil.escrever(doc);
    }

    /**
     * Signs the whole document (reference URI "") and appends the Signature to the root.
     */
    public static String assinarDocumento(String xml, CertificadoA1 cert, boolean sha256) throws IOException {
        Document doc = XmlUtil.ler(xml);
        assinar(doc, doc.getDocumentElement(), "", cert, sha256);
        return XmlUtil.escrever(doc);
    }

    private static void assinar(Document doc, Element destino, String uri, CertificadoA1 cert, boolean sha256) throws IOException {
        try {
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
            List<Transform> transforms = new ArrayList<>();
            transforms.add(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null));
            transforms.add(fac.newTransform(C14N, (TransformParameterSpec) null));
            Reference ref = fac.newReference(uri,
                    fac.newDigestMethod(sha256 ? DigestMethod.SHA256 : DigestMethod.SHA1, null),
                    transforms, null, null);
            SignedInfo si = fac.newSignedInfo(
                    fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                    fac.newSignatureMethod(sha256 ? "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256" : SignatureMethod.RSA_SHA1, null),
                    Collections.singletonList(ref));
            KeyInfoFactory kif = fac.getKeyInfoFactory();
            X509Data x509 = kif.newX509Data(Collections.singletonList(cert.getCertificado()));
            KeyInfo ki = kif.newKeyInfo(Collections.singletonList(x509));
            DOMSignContext ctx = new DOMSignContext(cert.getChavePrivada(), destino);
            XMLSignature assinatura = fac.newXMLSignature(si, ki);
            assinatura.sign(ctx);
        } catch (GeneralSecurityException | javax.xml.crypto.MarshalException | javax.xml.crypto.dsig.XMLSignatureException ex) {
            throw new IOException("Could not sign the XML: " + ex.getMessage(), ex);
        }
    }
}
