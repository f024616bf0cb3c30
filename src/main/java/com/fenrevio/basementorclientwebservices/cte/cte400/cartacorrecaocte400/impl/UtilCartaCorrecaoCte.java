/*
 * Builds the CT-e correction letter event, sends it through EnvioEventoCTe and returns the
 * authority's answer with both documents in CartaCorrecaoCte. Each ItemEvtCTeCartaCorrecao becomes
 * one CTeInformacaoCartaCorrecao; that list, the description and the fixed conditions text form
 * the event detail, and the sequence number comes from the event itself. Unlike the cancellation,
 * no signed text is built here before sending.
 */
package com.fenrevio.basementorclientwebservices.cte.cte400.cartacorrecaocte400.impl;

import com.fenrevio.basementor.model.vo.EvtCTeCartaCorrecao;
import com.fenrevio.basementor.model.vo.ItemEvtCTeCartaCorrecao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.cartacorrecaocte400.model.CartaCorrecaoCte;
import com.fenrevio.basementorclientwebservices.cte.cte400.comum.EnvioEventoCTe;
import com.fincatto.documentofiscal.cte400.classes.evento.CTeInfoEventoRetorno;
import com.fincatto.documentofiscal.cte400.classes.evento.cartacorrecao.CTeEnviaEventoCartaCorrecao;
import com.fincatto.documentofiscal.cte400.classes.evento.cartacorrecao.CTeInformacaoCartaCorrecao;
import java.util.ArrayList;
import java.util.List;

/**
 * Correction letter event (110110) of a CT-e: one correction per changed field.
 */
public class UtilCartaCorrecaoCte {

    private static final String CODIGO_EVENTO = "110110";
    private static final String DESCRICAO_EVENTO = "Carta de Correcao";
    /**
     * Fixed text of the layout (condições de uso da CC-e de CT-e), sent as given.
     */
    private static final String CONDICAO_USO = "A Carta de Correcao e disciplinada pelo Art. 58-B do CONVENIO/SINIEF 06/89: "
            + "Fica permitida a utilizacao de carta de correcao, para regularizacao de erro ocorrido na emissao de documentos "
            + "fiscais relativos a prestacao de servico de transporte, desde que o erro nao esteja relacionado com: I - as "
            + "variaveis que determinam o valor do imposto tais como: base de calculo, aliquota, diferenca de preco, quantidade, "
            + "valor da prestacao;II - a correcao de dados cadastrais que implique mudanca do emitente, tomador, remetente ou do "
            + "destinatario;III - a data de emissao ou de saida.";

    public UtilCartaCorrecaoCte() {
    }

    public CartaCorrecaoCte cartaCorrecaoCte400(CertificadoConfigCTe certificadoConfigCTe, EvtCTeCartaCorrecao evtCTeCartaCorrecao, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws Exception {
        List<CTeInformacaoCartaCorrecao> correcoes = new ArrayList<>();
        // Fields are copied one to one without checks, in the event's order; an empty list of
        // corrections is sent as an empty list.
        for (ItemEvtCTeCartaCorrecao item : evtCTeCartaCorrecao.getCorrecoes()) {
            CTeInformacaoCartaCorrecao c = new CTeInformacaoCartaCorrecao();
            c.setGrupoAlterado(item.getGrupoAlterado());
            c.setCampoAlterado(item.getCampoAlterado());
            c.setValorAlterado(item.getValorAlterado());
            c.setNumeroItemAlterado(item.getNumeroItemAlterado());
            correcoes.add(c);
        }
        CTeEnviaEventoCartaCorrecao det = new CTeEnviaEventoCartaCorrecao();
        det.setDescricaoEvento(DESCRICAO_EVENTO);
        det.setCorrecoes(correcoes);
        // Set on every letter, whatever fields are corrected.
        det.setCondicaoUso(CONDICAO_USO);

        String chave = evtCTeCartaCorrecao.getCte().getChaveCte();
        // A blank or null numSeqEvento means sequence 1; otherwise the trimmed text is parsed, so
        // " 2 " gives 2 and a non-numeric value throws NumberFormatException before anything is
        // sent.
        int sequencia = evtCTeCartaCorrecao.getNumSeqEvento() == null || evtCTeCartaCorrecao.getNumSeqEvento().isBlank()
                ? 1 : Integer.parseInt(evtCTeCartaCorrecao.getNumSeqEvento().trim());
        // This overload takes the detail and the whole CertificadoConfigCTe instead of a signed
        // text, so xmlEnvio is only known from its result.
        EnvioEventoCTe.Resultado r = EnvioEventoCTe.enviar(CODIGO_EVENTO, chave, sequencia,
                evtCTeCartaCorrecao.getCte().getEmpresa().getPessoa().getComplemento().getCnpj(), det, certificadoConfigCTe);

        CartaCorrecaoCte c = new CartaCorrecaoCte();
        c.setXmlEnvio(r.getXmlEnvio());
        c.setXmlRecebido(r.getXmlRecebido());
        // The status and reason are copied as returned, without being checked here.
        CTeInfoEventoRetorno info = r.getRetorno().getInfoEventoRetorno();
        c.setAmbiente(info.getAmbiente());
        // Falls back to the key read from the event's CT-e when the answer carries none.
        c.setChave(info.getChave() != null ? info.getChave() : chave);
        c.setCodigoStatus(info.getCodigoStatus());
        c.setMotivo(info.getMotivo());
        c.setNumeroProtocolo(info.getNumeroProtocolo());
        c.setEvtCTeCartaCorrecao(evtCTeCartaCorrecao);
        return c;
    }
}
