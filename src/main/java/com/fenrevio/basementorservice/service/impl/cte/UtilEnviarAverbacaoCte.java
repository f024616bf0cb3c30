/*
 * Builds processed CT-e XML from stored content and sends it through
 * DocAverbaCteMdfeNfe.sendMsgCte with the endorsement user, password and ATM code from
 * OpcoesFaturamentoTransp, then records the outcome on the Cte. Each entry point first requires
 * all three credentials to be non-empty and otherwise returns the Cte untouched. For an approved
 * CT-e, montarXmlAprovado wraps the stored CT-e and its approval response in a cteProc element.
 * For a cancelled one, montarXmlCancelado wraps the cancellation event and its response in
 * procCancCTe. Two of the three entry points persist through ServiceCteImpl.saveOrUpdate, and the
 * other only sets fields.
 */
package com.fenrevio.basementorservice.service.impl.cte;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.Retorno;
import com.fenrevio.basementorclientwebservices.components.DocAverbaCteMdfeNfe;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoCTe;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.output.XMLOutputter;

public class UtilEnviarAverbacaoCte {

    /**
     * These beans are looked up once, when the class is initialised, and shared by every static
     * call.
     */
    private static final ServiceCteImpl serviceCteImpl = Context.get(ServiceCteImpl.class);
    private static final ServiceXMLCTe serviceXMLCTe = Context.get(ServiceXMLCTe.class);
    private static final DocAverbaCteMdfeNfe docAverbaCteMdfeNfe = Context.get(DocAverbaCteMdfeNfe.class);
    private static final ServiceXMLEventoCTe serviceXMLEventoCTe = Context.get(ServiceXMLEventoCTe.class);

    /**
     * Sends only when user, password and ATM code are all non-empty and the CT-e XML is stored.
     * Otherwise the cte comes back untouched and is not saved.
     */
    static Cte enviarAverbacaoAprovado(Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        if (ToolMethods.isStrWithData(opcoesFaturamentoTransp.getUsuarioAverbacao()) && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getSenhaAverbacao()) && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getCodAtmAverbacao())) {
            XMLCTe xmlCte = serviceXMLCTe.getXmlCTeIdCTe(cte.getIdentificador());
            if (xmlCte == null || xmlCte.getConteudoXML() == null) {
                return cte;
            }
            String xml = montarXmlAprovado(xmlCte, cte);
            Retorno retorno = docAverbaCteMdfeNfe.sendMsgCte(xml, opcoesFaturamentoTransp.getUsuarioAverbacao(), opcoesFaturamentoTransp.getSenhaAverbacao(), opcoesFaturamentoTransp.getCodAtmAverbacao());
            // Only the first dadosSeguro entry supplies the endorsement number; a null or empty
            // response leaves the Cte unchanged and unsaved.
            if ((retorno != null) && (retorno.getAverbado() != null) && (retorno.getAverbado().getDadosSeguro() != null) && (!retorno.getAverbado().getDadosSeguro().isEmpty())) {
                cte.setNumeroAverbacao(retorno.getAverbado().getDadosSeguro().get(0).getNumeroAverbacao());
                cte.setAprovadoAverbacao(EnumConstantsMentorSimNao.SIM.getValue());
                // The caller receives the result of saveOrUpdate rather than the argument that was
                // passed in.
                return serviceCteImpl.saveOrUpdate(cte);
            } else {
                return cte;
            }
        } else {
            return cte;
        }
    }

    /**
     * Does the same send as enviarAverbacaoAprovado, but it also requires stored approval content
     * and never saves. When the response has at least one dadosSeguro entry it sets the
     * endorsement number and approved flag on the argument, and in every case it returns that same
     * instance.
     */
    static Cte enviarAverbacaoAprovadoSemSalvar(Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        if (ToolMethods.isStrWithData(opcoesFaturamentoTransp.getUsuarioAverbacao()) && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getSenhaAverbacao()) && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getCodAtmAverbacao())) {
            XMLCTe xmlCte = serviceXMLCTe.getXmlCTeIdCTe(cte.getIdentificador());
            if (ToolMethods.isNotNull(xmlCte) && ToolMethods.isNotNull(xmlCte.getConteudoXML()) && ToolMethods.isNotNull(xmlCte) && ToolMethods.isNotNull(xmlCte.getConteudoAprovacao())) {
                String xml = montarXmlAprovado(xmlCte, cte);
                Retorno retorno = docAverbaCteMdfeNfe.sendMsgCte(xml, opcoesFaturamentoTransp.getUsuarioAverbacao(), opcoesFaturamentoTransp.getSenhaAverbacao(), opcoesFaturamentoTransp.getCodAtmAverbacao());
                if ((retorno != null) && (retorno.getAverbado() != null) && (retorno.getAverbado().getDadosSeguro() != null) && (!retorno.getAverbado().getDadosSeguro().isEmpty())) {
                    cte.setNumeroAverbacao(retorno.getAverbado().getDadosSeguro().get(0).getNumeroAverbacao());
                    cte.setAprovadoAverbacao(EnumConstantsMentorSimNao.SIM.getValue());
                }
                return cte;
            } else {
                return cte;
            }
        } else {
            return cte;
        }
    }

    /**
     * Sends the cancellation event linked through getEvtCTeCancelamento and then saves the Cte.
     * The response from sendMsgCte is not read: the cancelled flag is set whenever the call
     * returns without throwing, and an exception leaves the Cte unsaved.
     */
    static Cte enviarAverbacaoCancelado(Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        if (ToolMethods.isStrWithData(opcoesFaturamentoTransp.getUsuarioAverbacao()) && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getSenhaAverbacao()) && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getCodAtmAverbacao())) {
            XMLEventoCTe xmlEventoCte = serviceXMLEventoCTe.getXMLEventoCTe(cte.getEvtCTeCancelamento().getIdentificador());
            String xml = montarXmlCancelado(xmlEventoCte, cte);
            // Removes these two character references from the serialized text before sending; only
            // the cancellation XML goes through this step, and the approved XML does not.
            xml = xml.replace("&#xD;", "").replace("&#13;", "");
            docAverbaCteMdfeNfe.sendMsgCte(xml, opcoesFaturamentoTransp.getUsuarioAverbacao(), opcoesFaturamentoTransp.getSenhaAverbacao(), opcoesFaturamentoTransp.getCodAtmAverbacao());
            cte.setCanceladoAverbacao(EnumConstantsMentorSimNao.SIM.getValue());
            return serviceCteImpl.saveOrUpdate(cte);
        } else {
            return cte;
        }
    }

    /**
     * Builds cteProc with the stored CT-e root first and then, when approval content exists, a
     * protCTe element. For example, an approval whose root is already protCTe is appended as is.
     * Any other root name is placed inside a new protCTe that carries versao from the Cte and the
     * namespace of that root.
     */
    private static String montarXmlAprovado(XMLCTe xmlCte, Cte cte) throws ExceptionJDom {
        Document docCte = ToolJdom.getDocument(xmlCte.getConteudoXML());
        Element elementoFinal = null;
        if (xmlCte.getConteudoAprovacao() != null) {
            Document docAprovado = ToolJdom.getDocument(xmlCte.getConteudoAprovacao());
            // Detaching is required because a JDOM element can have only one parent; adding it
            // while it is still attached to its document would throw.
            Element rootApprovado = docAprovado.detachRootElement();
            if (!rootApprovado.getName().equals("protCTe")) {
                elementoFinal = new Element("protCTe");
                Attribute versaoAttr = new Attribute("versao", cte.getVersaoCte().getCodigo());
                elementoFinal.setAttribute(versaoAttr);
                elementoFinal.setNamespace(rootApprovado.getNamespace());
                elementoFinal.addContent(rootApprovado);
            } else {
                elementoFinal = rootApprovado;
            }
        }

        Element cteProc = new Element("cteProc");
        Attribute versaoAttr = new Attribute("versao", cte.getVersaoCte().getCodigo());
        cteProc.setAttribute(versaoAttr);
        Element rootCte = docCte.detachRootElement();
        cteProc.addContent(rootCte);
        if (elementoFinal != null) {
            cteProc.addContent(elementoFinal);
        }
        // setNamespace changes only cteProc itself; the appended CT-e and protCTe elements keep
        // the namespaces they were parsed with.
        cteProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/cte"));
        XMLOutputter xmloutputter = new XMLOutputter();
        // The outputter uses its default format, and only the cteProc element is serialized, so
        // the text has no XML declaration.
        return xmloutputter.outputString(cteProc);
    }

    /**
     * Builds a procCancCTe holding the event as sent when one exists, then the received response
     * when one exists.
     * The version comes from the cte.
     */
    private static String montarXmlCancelado(XMLEventoCTe xmlEventoCte, Cte cte) throws ExceptionJDom {
        // Starts without a root so that, when no sent content is stored, detachRootElement below
        // yields no element and the null check leaves the event out.
        Document docEvento = new Document();
        if (xmlEventoCte.getConteudoEnviado() != null) {
            docEvento = ToolJdom.getDocument(xmlEventoCte.getConteudoEnviado());
        }
        Element elementoRecebido = null;
        if (xmlEventoCte.getConteudoRecebido() != null) {
            Document docRecebido = ToolJdom.getDocument(xmlEventoCte.getConteudoRecebido());
            elementoRecebido = docRecebido.detachRootElement();
        }

        Element procCancCte = new Element("procCancCTe");

        Attribute versaoAttr = new Attribute("versao", cte.getVersaoCte().getCodigo());
        procCancCte.setAttribute(versaoAttr);
        procCancCte.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/cte"));
        Element rootEvento = docEvento.detachRootElement();
        if (rootEvento != null) {
            procCancCte.addContent(rootEvento);
        }
        if (elementoRecebido != null) {
            procCancCte.addContent(elementoRecebido);
        }

        XMLOutputter xmloutputter = new XMLOutputter();
        return xmloutputter.outputString(procCancCte);
    }

}
