/*
 * Turns eSocial payroll-closing entities (S1010 and S1020 groupings and their items) into the DTO
 * lists sent to the web layer. Each public builder first maps an entity with the owning service's
 * generic mapper and uppercases the collaborator's name. It then empties the item list the mapper
 * produced and rebuilds it one item at a time, reading values from whichever source record the
 * item points to. The only state is the service reference given at construction, which provides
 * both the DTO mapping and the reloading of event-type records.
 */
package com.fenrevio.basementorservice.service.impl.esocfechamentofolha;

import com.fenrevio.basementor.constants.ConstantsESocial;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.ESocS1020;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocItemS1010;
import com.fenrevio.basementor.model.vo.EsocItemS1020;
import com.fenrevio.basementor.model.vo.EsocS1010;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.Rubricas1200;
import com.fenrevio.basementor.model.vo.Rubricas1210;
import com.fenrevio.basementor.model.vo.Rubricas2299;
import com.fenrevio.basementor.model.vo.RubricasFerias;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.touchvomodel.vo.esocfechamentofolha.web.DTOEsocFechamentoFolha;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
class AuxBuilderDTOItensEsoc extends BaseMethods {

    /**
     * Supplied by ServiceEsocFechamentoFolhaImpl.carregarEventosFolha, which passes itself. It is
     * used for buildToDTOGeneric and reload.
     */
    private final ServiceEsocFechamentoFolhaImpl service;

    /**
     * Returns an empty list, not null, when the input is null or empty. Each entity needs a
     * non-null colaborador, pessoa and nome, because the name is uppercased without a check.
     */
    public List<DTOEsocFechamentoFolha.DTOESocS1020> buildResEsocS1020(List<ESocS1020> esocs) {
        List<DTOEsocFechamentoFolha.DTOESocS1020> ret = new ArrayList<>();
        if (isWithData(esocs)) {
            for (ESocS1020 esoc : esocs) {
                DTOEsocFechamentoFolha.DTOESocS1020 dto = service.buildToDTOGeneric(esoc, DTOEsocFechamentoFolha.DTOESocS1020.class);
                dto.setColaborador(esoc.getColaborador().getPessoa().getNome().toUpperCase());
                // The generic mapper may already have copied items into the DTO. Clearing or
                // creating the list makes each item appear exactly once, with the fields that
                // putData fills.
                if (isNull(dto.getItensS1020())) {
                    dto.setItensS1020(new ArrayList<>());
                } else {
                    dto.getItensS1020().clear();
                }
                if (isWithData(esoc.getItensS1020())) {
                    for (EsocItemS1020 item : esoc.getItensS1020()) {
                        DTOEsocFechamentoFolha.DTOEsocItemS1020 dtoItem = service.buildToDTOGeneric(item, DTOEsocFechamentoFolha.DTOEsocItemS1020.class);
                        putData(item, dtoItem);
                        dto.getItensS1020().add(dtoItem);
                    }
                }
                ret.add(dto);
            }
        }

        return ret;
    }

    /**
     * empresaRh is used only to choose which INSS base rubric counts. carregarEventosFolha calls
     * this once for the events and once for the warnings.
     */
    public List<DTOEsocFechamentoFolha.DTOEsocS1010> buildResEsocS1010(List<EsocS1010> esocs, EmpresaRh empresaRh) {
        List<DTOEsocFechamentoFolha.DTOEsocS1010> ret = new ArrayList<>();
        if (isWithData(esocs)) {
            for (EsocS1010 esoc : esocs) {
                DTOEsocFechamentoFolha.DTOEsocS1010 dto = service.buildToDTOGeneric(esoc, DTOEsocFechamentoFolha.DTOEsocS1010.class);
                dto.setColaborador(esoc.getColaborador().getPessoa().getNome().toUpperCase());
                if (isNull(dto.getItensS1010())) {
                    dto.setItensS1010(new ArrayList<>());
                } else {
                    dto.getItensS1010().clear();
                }
                if (isWithData(esoc.getItensS1010())) {
                    for (EsocItemS1010 item : esoc.getItensS1010()) {
                        DTOEsocFechamentoFolha.DTOEsocItemS1010 dtoItem = service.buildToDTOGeneric(item, DTOEsocFechamentoFolha.DTOEsocItemS1010.class);
                        // A payroll movement takes precedence over vacation. If the item has
                        // neither, it keeps only what the generic mapper copied. For a movement,
                        // the INSS value and the calculation base each add the salary and vacation
                        // parts.
                        if (isNotNull(item.getMovimentoFolha())) {
                            dtoItem.setValorInss(getValorInss(item));
                            dtoItem.setBcCalcInss(getBcCalculoInss(item));
                            dtoItem.setBcESocialInss(getBaseInssEsocial(item.getMovimentoFolha(), empresaRh));
                            // The sheet type and period come from the period opening and stay
                            // unset when there is none, while the INSS figures above are still
                            // filled.
                            if (isNotNull(item.getMovimentoFolha().getAberturaPeriodo())) {
                                dtoItem.setTipoFolha(item.getMovimentoFolha().getAberturaPeriodo().getTipoCalculo().getDescricao().toUpperCase());
                                dtoItem.setPeriodo(item.getMovimentoFolha().getAberturaPeriodo().getDataFinal());
                            }
                        } else if (isNotNull(item.getFerias())) {
                            // Vacation has no separate eSocial base here, so both the calculation
                            // base and the eSocial base take the vacation INSS base.
                            dtoItem.setTipoFolha(MessagesBaseMentor.getMsg("ferias"));
                            dtoItem.setPeriodo(item.getFerias().getDataPagamento());
                            dtoItem.setValorInss(item.getFerias().getVrInssFerias());
                            dtoItem.setBcCalcInss(item.getFerias().getBcInssFerias());
                            dtoItem.setBcESocialInss(item.getFerias().getBcInssFerias());
                        }
                        if (isNotNull(item.getS1010())) {
                            dtoItem.setObservacao(item.getS1010().getObservacao());
                        }
                        dto.getItensS1010().add(dtoItem);
                    }
                }
                ret.add(dto);
            }
        }

        return ret;
    }

    /**
     * Checks the sources in a fixed order: vacation, payroll movement, termination, complementary
     * termination, termination without bond, then an unmapped label; the first non-null source
     * wins. Pension starts at 0.0 and is replaced by the value of the first rubric whose eSocial
     * code equals CODIGO_PENSAO_ALIMENTICIA. The loop breaks there, so later matching rubrics are
     * ignored.
     */
    private void putData(
            EsocItemS1020 vo,
            DTOEsocFechamentoFolha.DTOEsocItemS1020 dto
    ) {
        if (isNotNull(vo.getFeriasColaborador())) {
            dto.setDataPagamento(vo.getFeriasColaborador().getDataPagamento());
            dto.setTipoMovimento(MessagesBaseMentor.getMsg("ferias"));
            dto.setValorIrrf(vo.getFeriasColaborador().getVrIrrfFerias());
            dto.setValorPensao(0.0);
            if (isWithData(vo.getFeriasColaborador().getRubricasFerias())) {
                for (RubricasFerias r : vo.getFeriasColaborador().getRubricasFerias()) {
                    TipoCalculoEvento tipoCalculo = r.getTipoCalculo();
                    // Only vacation rubrics reload their event type through the service before its
                    // eSocial rubric code is read. The movement and termination branches read the
                    // code directly.
                    service.reload(tipoCalculo);
                    if (isEquals(tipoCalculo.getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)) {
                        dto.setValorPensao(r.getValorRubrica());
                        break;
                    }
                }
            }
        } else if (isNotNull(vo.getMovimentoFolha())) {
            // Like the S1010 builder, payment date and movement type are filled only when the
            // movement has a period opening.
            if (isNotNull(vo.getMovimentoFolha().getAberturaPeriodo())) {
                dto.setDataPagamento(vo.getMovimentoFolha().getAberturaPeriodo().getDataPagamento());
                dto.setTipoMovimento(vo.getMovimentoFolha().getAberturaPeriodo().getTipoCalculo().getDescricao().toUpperCase());
            }
            dto.setValorPensao(0.0);
            if (isWithData(vo.getMovimentoFolha().getRubricas1210())) {
                for (Rubricas1210 r : vo.getMovimentoFolha().getRubricas1210()) {
                    if (isEquals(r.getTipoCalculo().getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)) {
                        dto.setValorPensao(r.getValorRubrica());
                        break;
                    }
                }
            }
            dto.setValorIrrf(vo.getMovimentoFolha().getVrIrrfSalario());
        } else if (isNotNull(vo.getRescisao())) {
            dto.setDataPagamento(vo.getRescisao().getDataPagamento());
            dto.setTipoMovimento(MessagesBaseMentor.getMsg("rescisao"));
            dto.setValorIrrf(vo.getRescisao().getVrlIrrf());
            dto.setValorPensao(0.0);
            if (isWithData(vo.getRescisao().getRubricas())) {
                for (Rubricas2299 r : vo.getRescisao().getRubricas()) {
                    if (isEquals(r.getTipoCalculo().getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)) {
                        dto.setValorPensao(r.getValorRubrica());
                        break;
                    }
                }
            }
        } else if (vo.getRescisaoComplementar() != null) {
            dto.setDataPagamento(vo.getRescisaoComplementar().getDataPagamento());
            dto.setTipoMovimento(MessagesBaseMentor.getMsg("rescisaoComplementar"));
            dto.setValorIrrf(0.0);
            dto.setValorPensao(0.0);
        } else if (vo.getTerminoTrabSemVinculo() != null) {
            dto.setDataPagamento(vo.getTerminoTrabSemVinculo().getDataPagamento());
            dto.setTipoMovimento(MessagesBaseMentor.getMsg("terminoTsv"));
            dto.setValorIrrf(0.0);
            dto.setValorPensao(0.0);
        } else {
            dto.setTipoMovimento(MessagesBaseMentor.getMsg("entidadeNaoMapeada"));
            dto.setValorIrrf(0.0);
            dto.setValorPensao(0.0);
        }

        // The observation is copied whichever source branch ran above.
        if (isNotNull(vo.getEsocS1020())) {
            dto.setObservacao(vo.getEsocS1020().getObservacao());
        }
    }


    /**
     * Called only when the item has a movement. Both Double parts are unboxed for the sum, so
     * neither may be null. Example: a salary base of 3000.0 plus a vacation base of 1000.0 gives
     * 4000.0.
     */
    private Double getBcCalculoInss(EsocItemS1010 item) {
        return item.getMovimentoFolha().getBcInssSalario() + item.getMovimentoFolha().getBcInssFerias();
    }

    private Double getValorInss(EsocItemS1010 item) {
        return item.getMovimentoFolha().getVrInssSalario() + item.getMovimentoFolha().getVrInssFerias();
    }

    /**
     * Returns the value of the first 1200 rubric whose event type equals the company's INSS base
     * event. When the period opening's sheet type is CALCULO_DEC_13O, it matches the 13th-salary
     * base event instead. A null period opening counts as not 13th. It returns 0.0 when nothing
     * matches, and the rubric list must be non-null because it is iterated directly.
     */
    private Double getBaseInssEsocial(MovimentoFolha movimentoFolha, EmpresaRh empresaRh) {
        Double valorBase = 0.0;
        for (Rubricas1200 r : movimentoFolha.getRubricas1200()) {
            if (isNull(movimentoFolha.getAberturaPeriodo()) || !isEquals(movimentoFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha(), EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) {
                if (isEquals(r.getTipoCalculo(), empresaRh.getEventoBaseInss())) {
                    return r.getValorRubrica();
                }
            } else {
                if (isEquals(r.getTipoCalculo(), empresaRh.getEventoBaseInssDec())) {
                    return r.getValorRubrica();
                }
            }
        }
        return valorBase;
    }

}
