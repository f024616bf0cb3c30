/*
 * Builds, signs and sends the cancellation of an NF-e delivery receipt (event 110131) to the
 * national event reception. enviarComprovanteEntrega fills defaults from the request and writes
 * the envEvento XML by hand. It then resolves the national address and signs the infEvento element
 * with the A1 certificate through ComunicacaoSefazNFe. Finally it reads the answer into the
 * library's event return class and copies the batch status and each event's result into an
 * NFRetornoEvtComprovanteEntrega.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.comprovanteentrega;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.EnvioEventoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.comprovanteentrega.NFeCancelamentoComprovanteEntrega;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFInfoEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.nota.comprovanteentrega.retorno.NFRetornoDetEvtComprovanteEntrega;
import com.fincatto.documentofiscal.nfe400.classes.nota.comprovanteentrega.retorno.NFRetornoEvtComprovanteEntrega;

/**
 * Cancels a delivery receipt of an NF-e (event 110131) at the Ambiente Nacional. The library has
 * no class for this event, so the document is written here after the event layout.
 */
public class UtilCancelamentoComprovanteEntregaNFe {

    private static final String CODIGO_EVENTO = "110131";
    private static final String DESCRICAO_EVENTO = "Cancelamento Comprovante de Entrega da NF-e";
    private static final String TIPO_AUTOR_EMITENTE = "1";

    public UtilCancelamentoComprovanteEntregaNFe() {
    }

    public NFRetornoEvtComprovanteEntrega enviarComprovanteEntrega(ParamsCertificado paramsCertificado, EnumConstNFeVersao enumConstNFeVersao, NFeCancelamentoComprovanteEntrega nFeCancelamentoComprovanteEntrega) throws Exception {
        NFeCancelamentoComprovanteEntrega c = nFeCancelamentoComprovanteEntrega;
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente());
        // Without a sequence number the event is sent as the first one. The same value goes into
        // both the Id and nSeqEvento, so the two always agree.
        int sequencia = c.getNumSeqEvento() == null ? 1 : c.getNumSeqEvento();
        // Only the digits of the author's document are kept, so the punctuation of a formatted
        // CNPJ or CPF is removed before the XML is written.
        String documento = ComunicacaoSefazNFe.digitos(c.getCpfCnpj());
        // The author's state comes from codigoUf and must be given, because its IBGE code is
        // written into cOrgaoAutor below.
        DFUnidadeFederativa ufAutor = ComunicacaoSefazNFe.uf(c.getCodigoUf());
        // When the request gives no application version, the version shared with EnvioEventoNFe is
        // used instead.
        String versaoAplicativo = c.getVersaoAplicacao() == null ? EnvioEventoNFe.VERSAO_APLICATIVO : c.getVersaoAplicacao();

        // idLote comes from novoLote, which keeps growing within this JVM. dhEvento is the São
        // Paulo time to the second with its offset. cOrgao is the national body's code because the
        // event is registered at the Ambiente Nacional, not at the note's state. The key,
        // application version and protocol number are escaped. The element is CPF when
        // EnvioEventoNFe.isCpf accepts the digits, otherwise CNPJ.
        String xml = "<envEvento xmlns=\"" + ComunicacaoSefazNFe.NAMESPACE_NFE + "\" versao=\"1.00\">"
                + "<idLote>" + ComunicacaoSefazNFe.novoLote() + "</idLote>"
                + "<evento versao=\"1.00\"><infEvento Id=\"" + EnvioEventoNFe.id(CODIGO_EVENTO, c.getChaveNFe(), sequencia) + "\">"
                + "<cOrgao>" + DFUnidadeFederativa.RFB.getCodigoIbge() + "</cOrgao>"
                + "<tpAmb>" + ambiente.getCodigo() + "</tpAmb>"
                + (EnvioEventoNFe.isCpf(documento) ? "<CPF>" + documento + "</CPF>" : "<CNPJ>" + documento + "</CNPJ>")
                + "<chNFe>" + XmlUtil.escapar(c.getChaveNFe()) + "</chNFe>"
                + "<dhEvento>" + ComunicacaoSefazNFe.formatar(ComunicacaoSefazNFe.agora()) + "</dhEvento>"
                + "<tpEvento>" + CODIGO_EVENTO + "</tpEvento>"
                + "<nSeqEvento>" + sequencia + "</nSeqEvento>"
                + "<verEvento>1.00</verEvento>"
                + "<detEvento versao=\"1.00\">"
                + "<descEvento>" + DESCRICAO_EVENTO + "</descEvento>"
                + "<cOrgaoAutor>" + ufAutor.getCodigoIbge() + "</cOrgaoAutor>"
                + "<tpAutor>" + TIPO_AUTOR_EMITENTE + "</tpAutor>"
                + "<verAplic>" + XmlUtil.escapar(versaoAplicativo) + "</verAplic>"
                + "<nProtEvento>" + XmlUtil.escapar(c.getNumeroProtocoloEvt()) + "</nProtEvento>"
                + "</detEvento></infEvento></evento></envEvento>";

        ComunicacaoSefazNFe.Servico servico = ComunicacaoSefazNFe.Servico.RECEPCAO_EVENTO_AN;
        // RECEPCAO_EVENTO_AN is national, so url tries ws.sefaz.nfe.an.url first, then
        // ws.sefaz.nfe.url, and only then the library's AN address. In that path the RFB argument
        // is used just for error messages.
        String url = ComunicacaoSefazNFe.url(servico, DFUnidadeFederativa.RFB, ambiente, DFModelo.NFE);
        // Only infEvento, the element with the Id attribute, is signed. Signing happens after the
        // XML is complete, because any later change to the signed element would break the
        // signature.
        String resposta = ComunicacaoSefazNFe.assinarEEnviar(servico, url, xml, "infEvento", new CertificadoA1(paramsCertificado));
        NFEnviaEventoRetorno ret = ComunicacaoSefazNFe.ler(NFEnviaEventoRetorno.class, resposta);

        NFRetornoEvtComprovanteEntrega r = new NFRetornoEvtComprovanteEntrega();
        // Status codes are passed on as text, and a missing code stays null rather than becoming
        // the text "null".
        r.setStatus(ret.getCodigoStatusReposta() == null ? null : ret.getCodigoStatusReposta().toString());
        r.setMotivo(ret.getMotivo());
        if (ret.getEventoRetorno() != null) {
            // Each returned event becomes one NFRetornoDetEvtComprovanteEntrega, in answer order.
            // When the answer has no events, nothing is added.
            for (NFEventoRetorno e : ret.getEventoRetorno()) {
                NFInfoEventoRetorno info = e.getInfoEventoRetorno();
                NFRetornoDetEvtComprovanteEntrega.Evento ev = new NFRetornoDetEvtComprovanteEntrega.Evento();
                ev.setStatus(info.getCodigoStatus() == null ? null : info.getCodigoStatus().toString());
                ev.setMotivo(info.getMotivo());
                ev.setNumeroProtocolo(info.getNumeroProtocolo());
                // The registration time is written back in the same ISO offset form that dhEvento
                // uses.
                ev.setDataRegistroEvento(info.getDataHoraRegistro() == null ? null : ComunicacaoSefazNFe.formatar(info.getDataHoraRegistro()));
                ev.setSequencia(info.getNumeroSequencialEvento() == null ? null : info.getNumeroSequencialEvento().toString());
                NFRetornoDetEvtComprovanteEntrega det = new NFRetornoDetEvtComprovanteEntrega();
                det.setEvento(ev);
                r.getEventos().add(det);
            }
        }
        return r;
    }
}
