/*
 * Fetches payroll movements for a date range and company group, keeps those with at least one
 * positive item, and turns each into a map holding the movement under "FOLHA" and its built
 * Rubricas1200 list under "RUBRICAS". findMovimentosS1200 drives the flow:
 * verificarValidacaoEventosFolha filters the movements, then criarRubricas120013 sorts each
 * movement's items into one summed value for the company's configured event, separate rubric
 * entries and a running INSS base. It then appends company-level entries for FGTS, IRRF and INSS.
 * When the fetch returns no data, the result is an empty list.
 */
package com.fenrevio.basementorservice.components.esocfechamentofolha.eventos;

import com.fenrevio.basementor.constants.ConstantsESocial;
import com.fenrevio.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.Rubricas1200;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
class AuxFindMovimento1200DecimoTerceiro extends BaseMethods {

    private final ServiceMovimentoFolhaImpl serviceMovimentoFolha;

    public List<HashMap> findMovimentosS1200(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, EmpresaRh empresaRh)
            throws com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial {
        List<HashMap> hashs = new ArrayList<>();
        List<MovimentoFolha> movFolhas = serviceMovimentoFolha.findMovimentosS1200DecTerc(dataInicial, dataFinal, grupoEmpresa);
        if (!isWithData(movFolhas)) {
            return hashs;
        }
        for (MovimentoFolha movFolha : movFolhas) {
            if (verificarValidacaoEventosFolha(movFolha)) {
                HashMap h = criarRubricas120013(movFolha, empresaRh);
                if (isNotNull(h)) {
                    hashs.add(h);
                }
            }
        }
        return hashs;
    }

    /**
     * True only when the movement has items and at least one has a value above zero; items valued
     * 0.0 and -50.0 give false.
     */
    private Boolean verificarValidacaoEventosFolha(MovimentoFolha movFolha) {
        if (!isWithData(movFolha.getItensMovimentoFolha())) {
            return false;
        }
        for (ItemMovimentoFolha i : movFolha.getItensMovimentoFolha()) {
            if (i.getValor() > 0) {
                return true;
            }
        }
        return false;
    }

    public HashMap criarRubricas120013(MovimentoFolha mov, EmpresaRh empresaRh) throws com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial {
        // Guarantees the movement's own list is not null, though the entries built below are
        // returned in the map rather than stored on the movement.
        if (isNull(mov.getRubricas1200())) {
            mov.setRubricas1200(new ArrayList());
        }
        List<Rubricas1200> rubricas = new ArrayList();
        Double baseInssDec = 0.0;
        TipoCalculoEvento tp13 = empresaRh.getTpEventoPagDecimoTerceiro();
        // A company without this configured event fails before any item is read.
        if (isNull(tp13)) {
            throw new com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial("E.ERP.0050.003");
        }
        Double vlr13 = 0.0;
        for (ItemMovimentoFolha i : mov.getItensMovimentoFolha()) {
            TipoCalculoEvento tpEvento = i.getEventoColaborador().getTipoCalculoEvento();
            // Only positive items count, and items whose payroll rubric code equals
            // CODIGO_PENSAO_ALIMENTICIA are skipped; a missing rubric counts as not matching.
            if (i.getValor() > 0 && (isNull(tpEvento.getEsocRubricasFolhaPagamento()) || !isEquals(tpEvento.getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA))) {
                // Provento items that carry the media flag or are the configured event itself are
                // merged into one total rather than listed separately.
                if (i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())
                        && (isAffimative(i.getEventoColaborador().getTipoCalculoEvento().getMedia13Salario())
                        || isEquals(i.getEventoColaborador().getTipoCalculoEvento(), tp13))) {
                    // Each value is rounded to 2 decimals in the total but added unrounded to the
                    // base: provento items 1000.004 and 500 plus a flagged non-provento item of
                    // 100 give vlr13 1500.0 and base 1400.004.
                    vlr13 = vlr13 + arredondaNumero(i.getValor(), 2);
                    baseInssDec = baseInssDec + i.getValor();
                } else if (isAffimative(i.getEventoColaborador().getTipoCalculoEvento().getMedia13Salario())) {
                    baseInssDec = baseInssDec - i.getValor();
                    rubricas.add(new Rubricas1200(i.getEventoColaborador().getTipoCalculoEvento(), 0.0, i.getValor(), mov));
                } else {
                    rubricas.add(new Rubricas1200(i.getEventoColaborador().getTipoCalculoEvento(), 0.0, i.getValor(), mov));
                }
            }
        }
        // These six entries are appended in fixed order even when vlr13 or the base is zero; only
        // the INSS entry carries a nonzero second argument.
        rubricas.add(new Rubricas1200(tp13, 0.0, vlr13, mov));
        rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgtsDecimoTerceiro(), 0.0, mov.getBcFgts13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), 0.0, mov.getVrFgts13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getTpIrrfDec(), 0.0, mov.getVrIrrf13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), mov.getAliqInss13Sal(), mov.getVrInss13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), 0.0, baseInssDec, mov));
        HashMap h = new HashMap();
        h.put("FOLHA", mov);
        h.put("RUBRICAS", rubricas);
        return h;
    }

}
