/*
 * Builds a correction letter for one NF-e and sends it as a one-event batch through
 * EnvioEventoNFe.enviar. The key is the own note's key when it has one, otherwise the event's key,
 * and the sequence is the event's or 1. The letter data holds the fixed conditions-of-use text and
 * the event's correction text. It is nested into the generic info and event types, along with the
 * author document, environment, state and Id.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.cartacorrecao;

import com.fenrevio.basementor.model.vo.EvtNFeCartaCorrecao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.EnvioEventoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEvento;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFInfoEvento;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFTipoEvento;
import com.fincatto.documentofiscal.nfe400.classes.evento.cartacorrecao.NFEnviaEventoCartaCorrecao;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;

/**
 * Sends the correction letter event (110110) of an NF-e to the state that authorized it.
 */
public class UtilEvtNFeCartaCorrecao {

    /**
     * Set through setTipoEvento on the generic info type and also used to build the Id.
     */
    private static final String CODIGO_EVENTO = "110110";
    private static final String DESCRICAO_EVENTO = "Carta de Correcao";
    /**
     * Fixed text of the layout (condições de uso da CC-e), sent as given.
     */
    private static final String CONDICAO_USO = "A Carta de Correcao e disciplinada pelo paragrafo 1o-A do art. 7o do Convenio S/N, "
            + "de 15 de dezembro de 1970 e pode ser utilizada para regularizacao de erro ocorrido na emissao de documento fiscal, "
            + "desde que o erro nao esteja relacionado com: I - as variaveis que determinam o valor do imposto tais como: base de "
            + "calculo, aliquota, diferenca de preco, quantidade, valor da operacao ou da prestacao; II - a correcao de dados "
            + "cadastrais que implique mudanca do remetente ou do destinatario; III - a data de emissao ou de saida.";

    public UtilEvtNFeCartaCorrecao() {
    }

    /**
     * Each letter carries the whole correction text; a later letter replaces the earlier ones,
     * so its sequence number must grow (1 when the event has none).
     */
    public NFeEnviaEventoRet enviarEvento(EvtNFeCartaCorrecao evtNFeCartaCorrecao, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        // Uses the own note's key only when both the note and its key are non-null; otherwise it
        // falls back to the event's key.
        String chave = evtNFeCartaCorrecao.getNotaFiscalPropria() != null && evtNFeCartaCorrecao.getNotaFiscalPropria().getChaveNFE() != null
                ? evtNFeCartaCorrecao.getNotaFiscalPropria().getChaveNFE()
                : evtNFeCartaCorrecao.getChave();
        // A null sequence gives 1, so without a stored number every letter on a note goes out as
        // the first; the same value feeds the Id.
        int sequencia = evtNFeCartaCorrecao.getNumSeqEvento() == null ? 1 : evtNFeCartaCorrecao.getNumSeqEvento().intValue();

        NFTipoEvento dados = new NFTipoEvento();
        dados.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        dados.setDescricaoEvento(DESCRICAO_EVENTO);
        dados.setCondicaoUso(CONDICAO_USO);
        // The correction text is passed as given, with no length or content check here.
        dados.setTextoCorrecao(evtNFeCartaCorrecao.getCorrecao());

        NFInfoEvento info = new NFInfoEvento();
        String doc = EnvioEventoNFe.documentoEmpresa(evtNFeCartaCorrecao.getEmpresa());
        // Only one of the two setters runs, chosen by isCpf on the company document.
        if (EnvioEventoNFe.isCpf(doc)) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente()));
        info.setChave(chave);
        // The receiving state is derived from the chosen key, not from the company.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setTipoEvento(CODIGO_EVENTO);
        info.setNumeroSequencialEvento(sequencia);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        // Built from the same code and sequence as the fields above, so the Id and those fields
        // agree.
        info.setId(EnvioEventoNFe.id(CODIGO_EVENTO, chave, sequencia));
        info.setDadosEvento(dados);

        NFEvento evento = new NFEvento();
        evento.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evento.setInfoEvento(info);

        NFEnviaEventoCartaCorrecao envio = new NFEnviaEventoCartaCorrecao();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // Each call gets a new batch number, and the batch holds only this letter.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evento));
        return EnvioEventoNFe.enviar(envio, chave, paramsCertificado);
    }
}
