/*
 * Sends MDF-e averbação messages and records the outcome on the manifest. Both entry points need
 * user, password and ATM code in the transport billing options and otherwise return null without
 * sending. Approval wraps the manifest XML and its protMDFe into mdfeProc; cancellation wraps the
 * cancellation request and response into procEventoMDFe. Both send through DocAverbaCteMdfeNfe and
 * save through ServiceManifestoCteEletronicoImpl. The services are fetched from the Spring Context
 * when the class is initialized, so the context must be ready before the first call.
 */
package com.fenrevio.basementorservice.service.impl.manifestocteeletronico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.RetornoMDFe;
import com.fenrevio.basementorclientwebservices.components.DocAverbaCteMdfeNfe;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLManifestoCte;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLManifestoCTe;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.output.XMLOutputter;

public class UtilEnviarAverbacaoManifesto {

    private static final ServiceXMLManifestoCTe serviceXMLManifestoCTe = Context.get(ServiceXMLManifestoCTe.class);
    private static final DocAverbaCteMdfeNfe docAverbaCteMdfeNfe = Context.get(DocAverbaCteMdfeNfe.class);
    private static final ServiceManifestoCteEletronicoImpl serviceManifestoCteEletronicoImpl = Context.get(ServiceManifestoCteEletronicoImpl.class);

    /**
     * Returns the manifest unsaved when the reply has no declared protocol; otherwise sets the
     * approval flag to SIM, stores the protocol as the averbação number and returns the saved
     * entity.
     */
    static ManifestoCteEletronico enviarAverbacaoAprovado(ManifestoCteEletronico manifestoCteEletronico, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        if (ToolMethods.isStrWithData(opcoesFaturamentoTransp.getUsuarioAverbacao()) &&
                ToolMethods.isStrWithData(opcoesFaturamentoTransp.getSenhaAverbacao()) &&
                ToolMethods.isStrWithData(opcoesFaturamentoTransp.getCodAtmAverbacao())) {
            XMLManifestoCte xmlManifestoCte = serviceXMLManifestoCTe.getXMLManifestoCte(manifestoCteEletronico.getIdentificador());

            String xml = montarXmlAprovado(xmlManifestoCte, manifestoCteEletronico);

            RetornoMDFe a = docAverbaCteMdfeNfe.sendMsgMdfe(xml, opcoesFaturamentoTransp.getUsuarioAverbacao(),
                    opcoesFaturamentoTransp.getSenhaAverbacao(),
                    opcoesFaturamentoTransp.getCodAtmAverbacao());

            // Every level of the reply is checked because the reply, its declarado part or the
            // protocol may each be null; only a full chain counts as approved.
            if ((a != null) && (a.getDeclarado() != null) && (a.getDeclarado().getProtocolo() != null)) {
                manifestoCteEletronico.setAprovadoAverbacao(EnumConstantsMentorSimNao.SIM.getValue());
                manifestoCteEletronico.setNumeroAverbacao(a.getDeclarado().getProtocolo());
                return serviceManifestoCteEletronicoImpl.saveOrUpdate(manifestoCteEletronico);
            } else {
                return manifestoCteEletronico;
            }
        }
        return null;
    }

    static ManifestoCteEletronico enviarAverbacaoCancelado(ManifestoCteEletronico manifestoCteEletronico, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        if (ToolMethods.isStrWithData(opcoesFaturamentoTransp.getUsuarioAverbacao()) &&
                ToolMethods.isStrWithData(opcoesFaturamentoTransp.getSenhaAverbacao()) &&
                ToolMethods.isStrWithData(opcoesFaturamentoTransp.getCodAtmAverbacao())) {
            XMLManifestoCte xmlManifestoCte = serviceXMLManifestoCTe.getXMLManifestoCte(manifestoCteEletronico.getIdentificador());

            String xml = montarXmlCancelado(xmlManifestoCte, manifestoCteEletronico);

            // No field of the reply is read here: once the send returns without throwing, the
            // manifest is flagged as cancelled and saved.
            docAverbaCteMdfeNfe.sendMsgMdfe(xml, opcoesFaturamentoTransp.getUsuarioAverbacao(),
                    opcoesFaturamentoTransp.getSenhaAverbacao(),
                    opcoesFaturamentoTransp.getCodAtmAverbacao());
            manifestoCteEletronico.setCanceladoAverbacao(EnumConstantsMentorSimNao.SIM.getValue());
            return serviceManifestoCteEletronicoImpl.saveOrUpdate(manifestoCteEletronico);
        }
        return null;
    }

    /**
     * Builds the processed document with the manifest root first, then the protocol. The stored
     * approval may be a protMDFe root itself or a wrapper holding protMDFe as a child in the MDF-e
     * namespace; any other shape adds no protocol.
     */
    private static String montarXmlAprovado(XMLManifestoCte xmlManifestoCte, ManifestoCteEletronico manifestoCteEletronico) throws ExceptionJDom {
        Document d = ToolJdom.getDocument(xmlManifestoCte.getConteudoXML());
        Element a = null;
        if (xmlManifestoCte.getConteudoAprovacao() != null) {
            Document d2 = ToolJdom.getDocument(xmlManifestoCte.getConteudoAprovacao());
            a = d2.detachRootElement();
        }

        final Element mdfeProc = new Element("mdfeProc");
        final Attribute at = new Attribute("versao", manifestoCteEletronico.getVersaoManifestoCte().getCodigo());
        mdfeProc.setAttribute(at);
        mdfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));
        final Element root = d.detachRootElement();
        mdfeProc.addContent(root);
        if (a != null) {
            if (a.getName().equals("protMDFe")) {
                mdfeProc.addContent(a);
            } else {
                Element protMdfe = a.getChild("protMDFe", Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));
                if (protMdfe != null) {
                    // detach is needed because protMdfe still belongs to the approval wrapper, and
                    // JDOM rejects an element that already has a parent.
                    mdfeProc.addContent(protMdfe.detach());
                }
            }
        }

        // Only the element is serialized, with XMLOutputter's default format, so the string
        // carries no XML declaration.
        return new XMLOutputter().outputString(mdfeProc);
    }

    /**
     * Puts the cancellation request root and then the cancellation response root inside
     * procEventoMDFe; both stored contents are parsed unconditionally.
     */
    private static String montarXmlCancelado(XMLManifestoCte xmlManifestoCte, ManifestoCteEletronico manifestoCteEletronico) throws ExceptionJDom {
        Document d = ToolJdom.getDocument(xmlManifestoCte.getConteudoPedCancelamento());
        Document a = ToolJdom.getDocument(xmlManifestoCte.getConteudoCancelamento());

        final Element e = d.detachRootElement();
        final Element e2 = a.detachRootElement();

        final Element mdfeProc = new Element("procEventoMDFe");
        final Attribute at = new Attribute("versao", manifestoCteEletronico.getVersaoManifestoCte().getCodigo());
        mdfeProc.setAttribute(at);
        mdfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));

        mdfeProc.addContent(e);
        mdfeProc.addContent(e2);

        return new XMLOutputter().outputString(mdfeProc);
    }

}
