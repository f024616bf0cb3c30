/*
 * Turns the ICMS adjustments recorded in a fiscal note's books into accounting entries. It walks
 * the note's fiscal books, their observations and each observation's other-obligation rows. For
 * each row a check decides whether an entry is needed, and buildLancamento fills one from the
 * adjustment type's accounts, the row value and a historico built from the note. Entries are
 * collected into the returned list. The duplicate check reads only entries already in the note's
 * integration batch.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoLivroFiscal;
import com.fenrevio.basementor.model.vo.OutrasObrigLivroFiscal;
import com.fenrevio.basementor.model.vo.TipoAjusteICMSDocFiscal;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class AuxLancamentosAjustesIcmsDocFiscal {

    private final CompHistoricoPadrao compHistoricoPadrao;
    /**
     * This collaborator is a SCompCriacaoLancamentoImpl even though the field name echoes the base
     * component class.
     */
    private final SCompCriacaoLancamentoImpl compLancamentoBase;

    public AuxLancamentosAjustesIcmsDocFiscal(CompHistoricoPadrao compHistoricoPadrao,
                                              SCompCriacaoLancamentoImpl compLancamentoBase) {
        this.compHistoricoPadrao = compHistoricoPadrao;
        this.compLancamentoBase = compLancamentoBase;
    }

    /**
     * Gerar os lançamentos dos tipos de ajustes de icms lançados pelo usuário
     *
     * @param nota
     * @throws ExceptionReflection
     * @throws ExceptionInvalidData
     */
    public List<Lancamento> gerarLancamentosAjustesIcmsDocFiscal(NotaFiscalPropria nota)
            throws ExceptionReflection, ExceptionInvalidData {

        // If the note has no fiscal books or no integration record, the list stays empty. The
        // integration record is needed because its batch is both the comparison target and the
        // parent of new entries.
        List<Lancamento> lancamentos = new ArrayList<>();
        if (TMethods.isWithData(nota.getLivrosFiscais()) && TMethods.isNotNull(nota.getIntegracaoNotaPropriaNotas())) {
            for (LivroFiscal lf : nota.getLivrosFiscais()) {
                if (TMethods.isWithData(lf.getObsLivroFiscal())) {
                    for (ObservacaoLivroFiscal obsLf : lf.getObsLivroFiscal()) {
                        if (TMethods.isWithData(obsLf.getOutrasObrigLivroFiscal())) {
                            for (OutrasObrigLivroFiscal outrasObgLf : obsLf.getOutrasObrigLivroFiscal()) {
                                // The check returns a SIM/NAO short instead of a boolean, so
                                // isAffirmative converts it.
                                if (TMethods.isAffirmative(gerarLancamentosAjusteIcmsDocFiscal(outrasObgLf, nota.getIntegracaoNotaPropriaNotas().getLoteContabil()))) {
                                    lancamentos.add(buildLancamento(nota, outrasObgLf));
                                }
                            }
                        }
                    }
                }
            }
        }
        return lancamentos;
    }

    private Lancamento buildLancamento(NotaFiscalPropria nota, OutrasObrigLivroFiscal outrasObgLf) throws ExceptionReflection, ExceptionInvalidData {
        // The entry is started from the integration batch and the note's company. The fields set
        // below come from the row and its adjustment type.
        Lancamento lanc = compLancamentoBase.newLancamento(nota.getIntegracaoNotaPropriaNotas().getLoteContabil(), nota.getEmpresa());
        lanc.setPlanoContaCred(outrasObgLf.getTipoAjusteIcmsDocFiscal().getPlanoContaCredito());
        lanc.setPlanoContaDeb(outrasObgLf.getTipoAjusteIcmsDocFiscal().getPlanoContaDebito());
        lanc.setValor(outrasObgLf.getVlrOutros());
        lanc.setHistoricoPadrao(outrasObgLf.getTipoAjusteIcmsDocFiscal().getHistoricoPadrao());
        // The historico is rendered from the adjustment type's standard template with the note as
        // data source. The template is also stored on the entry.
        lanc.setHistorico(compHistoricoPadrao.buildHistoricoDinamico(outrasObgLf.getTipoAjusteIcmsDocFiscal().getHistoricoPadrao(), nota));
        return lanc;
    }

    /**
     * verificar se é necessário o lançamento na tab. lancamento
     *
     * @param outrasObgLf
     * @param lote
     * @return
     */
    private Short gerarLancamentosAjusteIcmsDocFiscal(OutrasObrigLivroFiscal outrasObgLf, LoteContabil lote) {
        // Returns SIM only when an entry should be created. Every failed condition and every
        // duplicate yields NAO.
        TipoAjusteICMSDocFiscal tipoAjuste = outrasObgLf.getTipoAjusteIcmsDocFiscal();
        // Requires an adjustment type, a value above zero and the type's accounting flag. A row
        // with value 0.0 or a null value never posts.
        if (
                TMethods.isNotNull(tipoAjuste) && TMethods.isNotNull(outrasObgLf.getVlrOutros())
                        && outrasObgLf.getVlrOutros() > 0.0
                        && TMethods.isAffirmative(tipoAjuste.getGerarContabilizacao())
        ) {
            // An entry counts as already posted when one in the batch has the same credit account,
            // debit account and value. Example: the batch holds 150.00 from A to B, and a row of
            // 150.00 with the same accounts is skipped, while 150.01 is posted. With an empty
            // batch, every qualifying row posts.
            if (TMethods.isWithData(lote.getLancamentos())) {
                Optional<Lancamento> opt = lote.getLancamentos().stream()
                        .filter(i -> TMethods.isEquals(i.getPlanoContaCred(), tipoAjuste.getPlanoContaCredito())
                                && TMethods.isEquals(i.getPlanoContaDeb(), tipoAjuste.getPlanoContaDebito())
                                && TMethods.isEquals(i.getValor(), outrasObgLf.getVlrOutros())
                        )
                        .findAny();
                return opt.isPresent() ? EnumConstantsMentorSimNao.NAO.getValue() : EnumConstantsMentorSimNao.SIM.getValue();
            }
            return EnumConstantsMentorSimNao.SIM.getValue();
        }
        return EnumConstantsMentorSimNao.NAO.getValue();
    }
}
