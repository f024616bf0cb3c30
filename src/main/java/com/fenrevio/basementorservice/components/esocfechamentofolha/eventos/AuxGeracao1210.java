/*
 * Builds the per-worker payment data behind eSocial S-1210 events and handles their rectification.
 * findMovimentosS1210 pulls terminations, payroll movements and vacations for a period and company
 * group. It turns each into a HashMap keyed by strings such as "FOLHA", "RUBRICAS" or
 * "COLABORADOR" and returns them all in one list. The criar* methods compute IRRF and INSS bases
 * and withheld-tax rubrics from item values rounded to two decimals. geracaoEventoRetificacaoS1210
 * walks the existing pre-events and recalculates payroll rubrics, first chaining a new alteration
 * pre-event to the old one when that event already has a receipt.
 */
package com.fenrevio.basementorservice.components.esocfechamentofolha.eventos;

import com.fenrevio.basementor.constants.ConstantsESocial;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstRegistroESocial;
import com.fenrevio.basementor.model.vo.ESocS1020;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocItemS1020;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.FolhaComplementarPeriodo;
import com.fenrevio.basementor.model.vo.FolhaComplementarPeriodoItem;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemMovimentoFerias;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.ItemMovimentoRescisao;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.Rubricas1210;
import com.fenrevio.basementor.model.vo.RubricasFerias;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.AllArgsConstructor;

/**
 * Lombok generates a constructor taking the five final fields in declaration order, so reordering
 * or adding fields changes the constructor that callers use.
 */
@AllArgsConstructor
class AuxGeracao1210 extends BaseMethods {

    private final HelperEsocPreEvento helperEsocPreEvento;
    private final ServiceEsocPreEventoImpl serviceEsocPreEvento;
    private final ServiceMovimentoFolhaImpl serviceMovimentoFolha;
    private final ServiceFeriasColaboradorImpl serviceFeriasColaborador;
    private final ServiceRecisaoImpl serviceRecisao;

    /**
     * Collects entries in a fixed order: terminations first, then payroll movements, then
     * vacations. Terminations and payroll movements are kept only if at least one of their items
     * has a positive value, while every vacation is added. Each map carries the source record and
     * its "COLABORADOR". Because the return type is a raw List, consumers must cast each entry to
     * HashMap.
     */
    public List findMovimentosS1210(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, EmpresaRh empresaRh) {
        List<HashMap> hashs = new ArrayList<HashMap>();
        List<Recisao> retornoRescisoes = serviceRecisao.findMovimentosS1210(dataInicial, dataFinal, grupoEmpresa);
        if (isWithData(retornoRescisoes)) {
            for (Recisao r : retornoRescisoes) {
                // A termination contributes only its record and worker; no rubrics are computed
                // for it here.
                if (validarRescisao(r)) {
                    HashMap h = new HashMap();
                    h.put("RECISAO", r);
                    h.put("COLABORADOR", r.getColaborador());
                    hashs.add(h);
                }
            }
        }
        List<MovimentoFolha> movFolhas = serviceMovimentoFolha.findMovimentosS1210(dataInicial, dataFinal, grupoEmpresa);
        if (isWithData(movFolhas)) {
            for (MovimentoFolha m : movFolhas) {
                if (verificarValidacaoEventosFolha(m)) {
                    // A movement without a complementary-payroll payment yields one map, or none
                    // in the autonomous case. A movement with one yields a map for each
                    // complementary period.
                    if (isNull(m.getPagamentoFolhaComplementar())) {
                        HashMap h = criarRubricas1210Folha(m, empresaRh);
                        if (isNotNull(h)) {
                            hashs.add(h);
                        }
                    } else if (isNotNull(m.getPagamentoFolhaComplementar())) {
                        List<HashMap> hashComp = criarRubricaFolhaComplementar(m, empresaRh);
                        for (HashMap hashMap : hashComp) {
                            hashs.add(hashMap);
                        }
                    }
                }
            }
        }
        List<FeriasColaborador> ferias = serviceFeriasColaborador.findMovimentosS1210(dataInicial, dataFinal, grupoEmpresa);
        // Every vacation record gets a map, because criarRubricasFerias never returns null.
        for (FeriasColaborador f : ferias) {
            hashs.add(criarRubricasFerias(f, empresaRh));
        }

        if (!isWithData(hashs)) {
            return new ArrayList<>();
        }
        return hashs;
    }

    /**
     * If the vacation already has stored rubrics, they are reused and the returned map has no
     * "RUBRICAS_FERIAS" key, so consumers must read them from the FeriasColaborador. Otherwise the
     * rubrics are built from the items. Items whose social-security code is not "11" become
     * individual rubrics. Code-"11" items only feed the INSS base and the anticipation total,
     * added when the rubric type code is "1" and subtracted otherwise. Example: code-11 items of
     * 3000.00 (type 1) and 500.00 (another type) give baseInss and valorAntecipacaoFerias of
     * 2500.00.
     */
    private HashMap criarRubricasFerias(FeriasColaborador f, EmpresaRh empresaRh) {
        if (isWithData(f.getRubricasFerias())) {
            HashMap h = new HashMap();
            h.put("FERIAS", f);
            h.put("COLABORADOR", f.getPeriodoAqFeriasColab().getColaborador());
            return h;
        }
        List<RubricasFerias> rubricasFerias = new ArrayList<>();
        Double baseIrrfFerias = 0.0;
        Double baseInssFerias = 0.0;
        Double valorAntecipacaoFerias = 0.0;
        for (ItemMovimentoFerias i : f.getItemMovimentoFerias()) {
            TipoCalculoEvento tipo = i.getEventoColaborador().getTipoCalculoEvento();
            if (!isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo(), "11")) {
                rubricasFerias.add(new RubricasFerias(tipo, 0.0, i.getValor(), f));
            }
            if (isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo(), "11") && isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo(), "1")) {
                // Both the item and the running total are rounded to two places, so accumulated
                // double error cannot shift the base by fractions of a cent.
                baseInssFerias += arredondaNumero(i.getValor(), 2);
                baseInssFerias = arredondaNumero(baseInssFerias, 2);

                valorAntecipacaoFerias += arredondaNumero(i.getValor(), 2);
                valorAntecipacaoFerias = arredondaNumero(valorAntecipacaoFerias, 2);
            } else {
                if (isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo(), "11")) {
                    baseInssFerias -= arredondaNumero(i.getValor(), 2);
                    baseInssFerias = arredondaNumero(baseInssFerias, 2);

                    valorAntecipacaoFerias -= arredondaNumero(i.getValor(), 2);
                    valorAntecipacaoFerias = arredondaNumero(valorAntecipacaoFerias, 2);
                }
            }
            // The IRRF code "13" check is independent of the social-security check above, so one
            // item can count toward both bases.
            if (isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo(), "13") && isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo(), "1")) {
                baseIrrfFerias += arredondaNumero(i.getValor(), 2);
                baseIrrfFerias = arredondaNumero(baseIrrfFerias, 2);
            } else if (isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo(), "13")) {
                baseIrrfFerias -= arredondaNumero(i.getValor(), 2);
                baseIrrfFerias = arredondaNumero(baseIrrfFerias, 2);
            }
        }
        // A total that ends at zero or below, for example when subtractions outweigh additions,
        // produces no rubric. The rubric types come from the company's HR settings.
        if (valorAntecipacaoFerias > 0.00) rubricasFerias.add(new RubricasFerias(empresaRh.getTpAntecipacaoFerias(), 0.0, valorAntecipacaoFerias, f));
        if (f.getVrIrrfFerias() > 0.00) rubricasFerias.add(new RubricasFerias(empresaRh.getTpIrrfFerias(), 0.0, f.getVrIrrfFerias(), f));
        if (f.getVrInssFerias() > 0.00) rubricasFerias.add(new RubricasFerias(empresaRh.getTpInssFerias(), 0.0, f.getVrInssFerias(), f));
        if (baseIrrfFerias > 0.00) rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseIrrfFerias(), 0.0, baseIrrfFerias, f));
        if (baseInssFerias > 0.00) rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseInss(), 0.0, baseInssFerias, f));

        HashMap h = new HashMap();
        h.put("FERIAS", f);
        h.put("RUBRICAS_FERIAS", rubricasFerias);
        h.put("COLABORADOR", f.getPeriodoAqFeriasColab().getColaborador());
        return h;
    }

    /**
     * Produces one map per complementary payroll period, carrying the movement as "FOLHA" and the
     * period as "FOLHA_COMP". From the period items, only positive complements whose payroll
     * rubric code equals the alimony constant are kept. The period's two IRRF values are added as
     * rubrics when positive. Returns an empty list when the payment has no periods.
     */
    private List<HashMap> criarRubricaFolhaComplementar(MovimentoFolha mov, EmpresaRh empresaRh) {
        List<HashMap> hashs = new ArrayList<HashMap>();
        if (isWithData(mov.getPagamentoFolhaComplementar().getFolhaComplementares())) {
            for (FolhaComplementarPeriodo folhaComp : mov.getPagamentoFolhaComplementar().getFolhaComplementares()) {
                List<Rubricas1210> rubricas = new ArrayList<>();
                if (isNull(folhaComp.getRubricas1210())) {
                    folhaComp.setRubricas1210(new ArrayList<>());
                }
                if (isWithData(folhaComp.getFolhaComplementarPeriodoItem())) {
                    for (FolhaComplementarPeriodoItem i : folhaComp.getFolhaComplementarPeriodoItem()) {
                        TipoCalculoEvento tp = i.getTipoCalculoEvento();
                        // The null check on the payroll rubric must come before its code is read.
                        if ((i.getValorComplemento() > 0.00) && isNotNull(tp.getEsocRubricasFolhaPagamento())) {
                            if (isEquals(tp.getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)) {
                                rubricas.add(new Rubricas1210(tp, i.getValorComplemento(), folhaComp));
                            }
                        }
                    }
                }
                if ((folhaComp.getVrIrrf() > 0.00))
                    rubricas.add(new Rubricas1210(empresaRh.getTpIrrf(), folhaComp.getVrIrrf(), folhaComp));

                if (folhaComp.getVrIrrfDec() > 0.00)
                    rubricas.add(new Rubricas1210(empresaRh.getTpIrrfDec(), folhaComp.getVrIrrfDec(), folhaComp));

                HashMap h = new HashMap();
                h.put("FOLHA", mov);
                h.put("RUBRICAS", rubricas);
                h.put("FOLHA_COMP", folhaComp);
                h.put("COLABORADOR", mov.getColaborador());
                hashs.add(h);
            }
        }
        return hashs;
    }

    /**
     * Returns null for the AUTONOMO and AUTONOMO_FRETE worker types when they have no S-1200
     * rubrics; findMovimentosS1210 skips that null. Otherwise it adds the salary and 13th-salary
     * IRRF rubrics when positive. It also adds each IRRF base rubric, equal to the accumulated
     * base minus the matching INSS amount. Example: code-11 items of 5000.00 (type 1) and 300.00
     * (another type) give baseIrrf 4700.00; with vrInssSalario of 550.00 the base rubric is
     * 4150.00.
     */
    public HashMap criarRubricas1210Folha(MovimentoFolha m, EmpresaRh empresaRh) {
        if (isNull(m.getRubricas1210())) {
            m.setRubricas1210(new ArrayList<>());
        }
        //TRAVA PARA VALIDAR ESOCIAL EM AUTONOMOS
        if ((isEquals(m.getColaborador().getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.AUTONOMO.getValue())
                || isEquals(m.getColaborador().getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.AUTONOMO_FRETE.getValue()))
                && !isWithData(m.getRubricas1200())) {
            return null;
        }
        List<Rubricas1210> rubricas = new ArrayList<>();
        Double baseIrrf = 0.0;
        Double baseIrrfDec = 0.0;
        for (ItemMovimentoFolha i : m.getItensMovimentoFolha()) {
            TipoCalculoEvento tp = i.getEventoColaborador().getTipoCalculoEvento();
            if ((i.getValor() > 0.00) && isNotNull(tp.getEsocRubricasFolhaPagamento())) {
                if (isEquals(tp.getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)) {
                }
            }
            // IRRF code "11" feeds baseIrrf and code "12" feeds baseIrrfDec. Rubric type "1" adds
            // the item value and any other type subtracts it.
            if (isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo(), "11") && isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo(), "1")) {
                baseIrrf += arredondaNumero(i.getValor(), 2);
                baseIrrf = arredondaNumero(baseIrrf, 2);
            } else if (isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo(), "11")) {
                baseIrrf -= arredondaNumero(i.getValor(), 2);
                baseIrrf = arredondaNumero(baseIrrf, 2);
            }
            if (isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo(), "12") && isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo(), "1")) {
                baseIrrfDec += arredondaNumero(i.getValor(), 2);
                baseIrrfDec = arredondaNumero(baseIrrfDec, 2);
            } else if (isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo(), "12")) {
                baseIrrfDec -= arredondaNumero(i.getValor(), 2);
                baseIrrfDec = arredondaNumero(baseIrrfDec, 2);
            }
        }
        if (m.getVrIrrfSalario() > 0.00) {
            rubricas.add(new Rubricas1210(empresaRh.getTpIrrf(), 0.0, m.getVrIrrfSalario(), m));
        }
        if (m.getVrIrrf13Sal() > 0.00) {
            rubricas.add(new Rubricas1210(empresaRh.getTpIrrfDec(), 0.0, m.getVrIrrf13Sal(), m));
        }
        // Because the withheld INSS is subtracted, a base at or below the INSS amount produces no
        // rubric.
        Double valorRubrica = baseIrrf - m.getVrInssSalario();
        if (valorRubrica > 0.00) {
            rubricas.add(new Rubricas1210(empresaRh.getEventoBaseIrrf(), 0.0, valorRubrica, m));
        }
        valorRubrica = baseIrrfDec - m.getVrInss13Sal();
        if (valorRubrica > 0.00) {
            rubricas.add(new Rubricas1210(empresaRh.getEventoBaseIrrfDec(), 0.0, valorRubrica, m));
        }
        HashMap h = new HashMap();
        h.put("FOLHA", m);
        h.put("RUBRICAS", rubricas);
        h.put("COLABORADOR", m.getColaborador());
        return h;
    }

    /**
     * True as soon as one termination item has a positive value. False for an empty item list, or
     * when every item is zero or negative.
     */
    private Boolean validarRescisao(Recisao r) {
        if (!isWithData(r.getItemRescisao())) {
            return false;
        }
        for (ItemMovimentoRescisao item : r.getItemRescisao()) {
            if (item.getValor() > 0.00) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same rule as validarRescisao to payroll items: one positive value is enough.
     */
    private Boolean verificarValidacaoEventosFolha(MovimentoFolha movFolha) {
        if (!isWithData(movFolha.getItensMovimentoFolha())) {
            return false;
        }
        for (ItemMovimentoFolha i : movFolha.getItensMovimentoFolha()) {
            if (i.getValor() > 0.00) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches pre-events of this record that belong to the company's group, are S-1210
     * registrations for the requested environment and have no successor yet. If a match has no
     * receipt number, the payroll rubrics are recalculated and the method returns at once,
     * ignoring any later events. With a receipt, a new pre-event flagged SIM is created, marked as
     * an alteration and linked both ways to the old one; the old one is saved and the rubrics are
     * recalculated. The loop then continues, so several receipted matches trigger several
     * recalculations.
     */
    public void geracaoEventoRetificacaoS1210(ESocS1020 vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao tipoEvento, EmpresaRh empresaRh) throws ExceptionEsocial {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (isEquals(esocPreEvento.getEmpresa().getGrupoEmpresa(), empresa.getGrupoEmpresa())
                    && isNull(esocPreEvento.getEventoPosterior())
                    && isEquals(esocPreEvento.getTipoEventoEsocial().getIdentificador(), EnumConstRegistroESocial.REGISTRO_1210.getValue())
                    && isEquals(esocPreEvento.getEventoProdRestritaProducao(), tipoEvento.getValue())) {
                if (isNull(esocPreEvento.getEsocEvento()) || !isStrWithData(esocPreEvento.getEsocEvento().getNrRecibo())) {
                    recalcularEventos(vo, empresaRh);
                    return;
                } else {
                    EsocPreEvento preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa, tipoEvento, Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()));
                    // If the helper returns no pre-event, nothing is linked or recalculated for
                    // this match.
                    if (isNotNull(preEvento)) {
                        //SETA COMO ALTERAÇÃO NO XML
                        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.getValue());
                        preEvento.setEventoAnterior(esocPreEvento);
                        // Setting the successor is what excludes this event from later
                        // rectification runs, through the isNull check above.
                        esocPreEvento.setEventoPosterior(preEvento);
                        serviceEsocPreEvento.saveOrUpdate(esocPreEvento);
                        recalcularEventos(vo, empresaRh);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds rubrics only for items that reference a payroll movement, using
     * AuxFindMovimentoS1210's rectification routine, and saves each movement right after.
     */
    private void recalcularEventos(ESocS1020 vo, EmpresaRh empresa) {
        for (EsocItemS1020 i : vo.getItensS1020()) {
            MovimentoFolha mov = i.getMovimentoFolha();

            if (isNotNull(mov)) {
                new AuxFindMovimentoS1210().criarRubricas1210FolhaRetificacao(mov, empresa);
                serviceMovimentoFolha.saveOrUpdate(mov);
            }
        }
    }
}
