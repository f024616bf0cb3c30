/*
 * Prepares a Titulo for saving and writes the histórico of its management accounting entries.
 * beforeSaveEntity fills those historicos and links child collections back to their parent. Then,
 * for a titulo that already has an identifier, it checks the stored copy to unlink the titulo from
 * a liberação. updateTituloSetLancGerencial and gerarLancamento are separate entry points that
 * save entries or attach an extra accounting batch.
 */
package com.fenrevio.basementorservice.service.impl.titulo;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LiberacaoTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.fenrevio.basementorservice.service.impl.lancamentoctbgerencial.ServiceLancamentoCtbGerencialImpl;
import com.fenrevio.basementorservice.service.impl.liberacaotitulos.ServiceLiberacaoTitulosImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

public class AuxBeforeSaveTitulo extends BaseMethods {

    private final ServiceTituloImpl serviceTitulo;
    private final ServiceLiberacaoTitulosImpl serviceLiberacaoTitulos;
    private final ServiceLancamentoCtbGerencialImpl serviceLancamentoCtbGerencial;
    private final CompLancamentoTitulo compLancamentoTitulo;

    /**
     * The class carries no Spring annotation, so whoever builds it must supply all four
     * collaborators; none is checked for null.
     */
    public AuxBeforeSaveTitulo(ServiceTituloImpl serviceTitulo, ServiceLiberacaoTitulosImpl serviceLiberacaoTitulos, ServiceLancamentoCtbGerencialImpl serviceLancamentoCtbGerencial, CompLancamentoTitulo compLancamentoTitulo) {
        this.serviceTitulo = serviceTitulo;
        this.serviceLiberacaoTitulos = serviceLiberacaoTitulos;
        this.serviceLancamentoCtbGerencial = serviceLancamentoCtbGerencial;
        this.compLancamentoTitulo = compLancamentoTitulo;
    }

    /**
     * Returns the same instance it receives, changed in place. A titulo with no identifier is
     * treated as new and skips the liberação check.
     */
    public Titulo beforeSaveEntity(Titulo vo) {
        mappedReferences(vo);
        if (isWithData(vo.getIdentificador())) {
            atualizarTitulo(vo);
        }
        return vo;
    }

    private void atualizarTitulo(Titulo vo) {
        // The saldo is read from the stored copy, not from the incoming vo, so the decision
        // reflects the state before this save.
        Titulo tituloOld = serviceTitulo.get(vo.getIdentificador());
        Double valorSaldo = tituloOld.getValorSaldo();
        LiberacaoTitulos liberacao = serviceLiberacaoTitulos.findLiberacaoTitulo(vo);
        // The titulo is unlinked only when a liberação exists and the stored saldo has data.
        if (isNotNull(liberacao) && isWithData(valorSaldo)) {
            serviceLiberacaoTitulos.desvinculaTituloLiberacao(liberacao, vo);
        }
    }

    /**
     * Every entry gets the same text, for example "Titulo/Parcela: 12/3. Pessoa: <nome> OBS:
     * <observacao>", and each entry is saved on its own through the gerencial service.
     */
    public void updateTituloSetLancGerencial(Titulo titulo) {
        if (isWithData(titulo.getLancCtbGerencial())) {
            for (LancamentoCtbGerencial l : titulo.getLancCtbGerencial()) {
                String historico = "Titulo/Parcela: " + titulo.getIdentificador() + "/" + titulo.getNumParcTituloEstnota() + ". Pessoa: " + titulo.getPessoa().getNome();
                if (isStrWithData(titulo.getObservacao())) {
                    historico += " OBS: " + titulo.getObservacao();
                }
                // Texts longer than 500 characters are cut to the first 500; shorter ones are left
                // as they are.
                if (historico.length() > 500) {
                    historico = historico.substring(0, 500);
                }
                l.setHistorico(historico);
                serviceLancamentoCtbGerencial.saveOrUpdate(l);
            }
        }
    }

    /**
     * A null titulo is ignored. Otherwise the batch built by CompLancamentoTitulo replaces
     * whatever loteAdLancamentos held, and any ExceptionInvalidData from it propagates.
     */
    public void gerarLancamento(Titulo vo, String historicoFinal) throws ExceptionInvalidData {
        if (isNotNull(vo)) {
            vo.setLoteAdLancamentos(compLancamentoTitulo.gerarLancContabilAdicionalDocFinanceiro(vo, historicoFinal));
        }
    }

    /**
     * Each management entry's histórico becomes the observação when one is present. Otherwise it
     * becomes a text with the person's name and the competence date formatted by ToolDate.
     */
    private void setObservacao(Titulo vo) {

        if (isStrWithData(vo.getObservacao())) {
            vo.getLancCtbGerencial().forEach(lcg -> lcg.setHistorico(vo.getObservacao()));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Lanc. gerado pelo titulo da pessoa: ");
            sb.append(vo.getPessoa().getNome());
            sb.append(", competencia: ");
            sb.append(ToolDate.dateToStr(vo.getDataCompetencia()));
            vo.getLancCtbGerencial().forEach(lcg -> lcg.setHistorico(sb.toString()));
        }
    }

    /**
     * Points each child at its parent so the relations agree when saved. Boletos, cobrança and
     * CNAB logs, representantes, tipo-valor links and PIS/COFINS rows point to the titulo, and
     * each boleto's logs and alteration items point to their boleto.
     */
    private void mappedReferences(Titulo vo) {
        setObservacao(vo);
        if (isNotNull(vo.getBoletoTitulo())) {
            for (BoletoTitulo bt : vo.getBoletoTitulo()) {
                bt.setTitulo(vo);

                if (isNotNull(bt.getLogTitulos())) {
                    bt.getLogTitulos().forEach(lt -> lt.setBoletoTitulo(bt));
                }

                if (isNotNull(bt.getItensAltBoleto())) {
                    bt.getItensAltBoleto().forEach(iab -> iab.setBoletoTitulo(bt));
                }
            }
        }

        if (isWithData(vo.getLogCobrancaTitulos())) {
            vo.getLogCobrancaTitulos().forEach(lct -> lct.setTitulo(vo));
        }

        if (isWithData(vo.getLogTituloCnab())) {
            vo.getLogTituloCnab().forEach(ltc -> ltc.setTitulo(vo));
        }

        if (isWithData(vo.getRepresentantes())) {
            vo.getRepresentantes().forEach(tr -> tr.setTitulo(vo));
        }

        if (vo.getTipoValoresTitulosTitulos() != null) {
            vo.getTipoValoresTitulosTitulos().forEach(tvt -> tvt.setTitulo(vo));
        }

        if (isWithData(vo.getTituloPisCofins())) {
            vo.getTituloPisCofins().forEach(tpc -> tpc.setTitulo(vo));
        }
    }

}
