/*
 * Builds, for a date range and company group, the list of maps that carry the eSocial S1200
 * rubricas for each payroll movement and each vacation record. findMovimentosS1200 fetches payroll
 * movements and keeps those with at least one positive item value. It sends each one, by its
 * payroll type, to one of the criarRubricas1200 builders, and a freight self-employed worker's
 * movement may be merged into an earlier map with the same CNPJ. Vacation records are fetched next
 * and each becomes its own map. EmpresaRh supplies the event types under which totals and bases
 * are reported, and the builders also initialize the rubricas lists held on the entities.
 */
package com.fenrevio.basementorservice.components.esocfechamentofolha.eventos;

import com.fenrevio.basementor.constants.ConstantsESocial;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.FolhaComplementarPeriodo;
import com.fenrevio.basementor.model.vo.FolhaComplementarPeriodoItem;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemMovimentoFerias;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.Rubricas1200;
import com.fenrevio.basementor.model.vo.RubricasFerias;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.AllArgsConstructor;

/**
 * Lombok generates a constructor that takes the two service fields in declared order. The class
 * holds no other state, so each call works only on its arguments, the shared hashs list and the
 * entities they reach.
 */
@AllArgsConstructor
class AuxFindMovimentosS1200 extends BaseMethods {

    /**
     * Supplies the payroll movements for the date range and group.
     */
    private final ServiceMovimentoFolhaImpl serviceMovimentoFolha;
    /**
     * Supplies the vacation records for the same range and group.
     */
    private final ServiceFeriasColaboradorImpl serviceFeriasColaborador;


    /**
     * Returns the payroll maps first, in service order, then one map per vacation record. Throws
     * E.ERP.0050.001 when a freight self-employed movement is met while EmpresaRh lacks either
     * freight base event type, and passes on E.ERP.0050.002 from the 13th-salary advance builder.
     * A throw discards all maps built so far.
     */
    public List<HashMap> findMovimentosS1200(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, EmpresaRh empresaRh) throws ExceptionEsocial {

        List<HashMap> hashs = new ArrayList<>();

        List<MovimentoFolha> movFolhas = serviceMovimentoFolha.findMovimentosS1200(dataInicial, dataFinal, grupoEmpresa);

        if (isWithData(movFolhas)) {
            for (MovimentoFolha movFolha : movFolhas) {

                // Movements with no items, or with no item value above zero, are skipped entirely.
                if (verificarValidacaoEventosFolha(movFolha)) {

                    // h stays null when the movement contributes in another way: merged into an
                    // earlier map, added as several complementary maps, or matched by no branch.
                    HashMap h = null;

                    /*
                     * teste se é folha ou decimo terceiro
                     * verifica se é uma folha complementar
                     */
                    if (!isEquals(movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha(), EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                            && !isEquals(movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha(), EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())
                            && !isEquals(movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha(), EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue())) {

                        /*
                         * Inclui as rubricas não do autonomo frete.
                         */
                        if (!isEquals(movFolha.getColaborador().getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())) {
                            // A regular payroll for any worker type except freight self-employed
                            // gets a single map from the general builder.
                            h = criarRubricas1200(movFolha, empresaRh);
                        }/*
                         * Inclui as rubricas do autonomo frete na HASH.
                         */ else {

                            // The freight path needs both freight base event types from EmpresaRh,
                            // and this check runs before any map is touched.
                            if (isNull(empresaRh.getVrBaseInssAutonomoFrete()) || isNull(empresaRh.getVrBaseIrrfAutonomoFrete())) {
                                throw new ExceptionEsocial("E.ERP.0050.001");
                            }

                            // Passes the list built so far so the builder can fold this movement
                            // into an earlier map with the same CNPJ. In that case it returns
                            // null, which keeps the map from being added twice.
                            h = criarRubricas1200AutonomoFrete(movFolha, empresaRh, hashs);
                        }
                    }/*
                     * demais tipos de folha: adiantamento do 13 salario ou folha complementar
                     */ else {

                        /*
                         * folha de adiantamento do 13 salario
                         */
                        if (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue())) {
                            // Reached only for the advance type. A movement of type
                            // CALCULO_DEC_13O also enters this else branch but matches none of its
                            // three cases, so it adds no map.
                            h = criarRubricas1200Adiantamento13(movFolha, empresaRh);
                        }

                        /* Inclui todas as rubricas na HASH.
                         * caso a folha complementar nao possua pagamento de folha complementar soma todas as rubricas do movimento folha.
                         * 
                         * retorno h
                         */
                        else if (movFolha.getPagamentoFolhaComplementar() == null
                                && movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())) {
                            // A complementary payroll without a payment record is handled like a
                            // regular one.
                            h = criarRubricas1200(movFolha, empresaRh);
                        }
                        /* Inclui na hash todas as rubricas da folha complementar.
                         */ else if (movFolha.getPagamentoFolhaComplementar() != null
                                && movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())) {
                            // With a payment record, each complementary period becomes its own map
                            // and goes straight into hashs, so h is left null.
                            h = null;
                            List<HashMap> aux = criarRubricas1200FolhaComplementar(movFolha, empresaRh);

                            for (HashMap hashMap : aux) {
                                hashs.add(hashMap);
                            }
                        }
                    }

                    if (h != null) {
                        hashs.add(h);
                    }
                }
            }
        }

        // Vacation maps are added after all payroll maps, so the freight merge above never finds
        // one of them. Each vacation record yields a map, even one without positive items.
        List<FeriasColaborador> ferias = serviceFeriasColaborador.findMovimentosS1200(dataInicial, dataFinal, grupoEmpresa);

        if (isWithData(ferias)) {

            for (FeriasColaborador f : ferias) {

                hashs.add(criarRubricasFerias(f, empresaRh));

            }

        }

        return hashs;
    }

    /**
     * Builds one map for a vacation record. Items whose previdence code is not "11" are copied as
     * they are, with reference 0 and whatever their sign. Items with code "11" are not copied;
     * they are netted into a single advance amount instead.
     */
    private HashMap criarRubricasFerias(FeriasColaborador f, EmpresaRh empresaRh) {

        // Only guarantees that the record's own list is non-null. The rubricas built here go into
        // the returned map, not onto f.
        if (isNull(f.getRubricasFerias())) {
            f.setRubricasFerias(new ArrayList<RubricasFerias>());
        }

        List<RubricasFerias> rubricasFerias = new ArrayList<>();

        Double baseIrrfFerias = 0D;
        Double baseInssFerias = 0D;

        Double valorAntecipacaoFerias = 0D;

        // Each item must reach an event type with previdence, rubrica-type and IRRF code objects,
        // because their getCodigo results are read directly.
        for (ItemMovimentoFerias i : f.getItemMovimentoFerias()) {

            TipoCalculoEvento tipo = i.getEventoColaborador().getTipoCalculoEvento();

            String codigoEsocRubricaPrev = i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo();
            String codigoEsocTipoRubrica = i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo();

            /*
             * inclui as rubricas dos itens de ferias que nao sao base de inss (codigo 11)
             */
            if (!isEquals(codigoEsocRubricaPrev, "11")) {

                rubricasFerias.add(new RubricasFerias(tipo, 0D, i.getValor(), f));

            }

            // A code "11" item of rubrica type "1" adds to both totals, and any other rubrica type
            // subtracts, so baseInssFerias and valorAntecipacaoFerias always hold the same value.
            // Example: 3000.00 of type "1" and 150.00 of type "2" give 2850.00 for both.
            if (isEquals(codigoEsocRubricaPrev, "11") && isEquals(codigoEsocTipoRubrica, "1")) {
                baseInssFerias += arredondaNumero(i.getValor(), 2);
                baseInssFerias = arredondaNumero(baseInssFerias, 2);
                valorAntecipacaoFerias += arredondaNumero(i.getValor(), 2);
                valorAntecipacaoFerias = arredondaNumero(valorAntecipacaoFerias, 2);
            } else if (isEquals(codigoEsocRubricaPrev, "11")) {
                baseInssFerias -= arredondaNumero(i.getValor(), 2);
                baseInssFerias = arredondaNumero(baseInssFerias, 2);
                valorAntecipacaoFerias -= arredondaNumero(i.getValor(), 2);
                valorAntecipacaoFerias = arredondaNumero(valorAntecipacaoFerias, 2);
            }

            String codigoEsocRubricaIrrf = i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo();

            // IRRF uses the same netting: code "13" of type "1" adds and other types subtract, so
            // 3000.00 less 200.00 gives 2800.00. Code "13" items are still copied above unless
            // their previdence code is "11".
            if (isEquals(codigoEsocRubricaIrrf, "13") && i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                baseIrrfFerias += arredondaNumero(i.getValor(), 2);
                baseIrrfFerias = arredondaNumero(baseIrrfFerias, 2);
            } else if (isEquals(codigoEsocRubricaIrrf, "13")) {
                baseIrrfFerias -= arredondaNumero(i.getValor(), 2);
                baseIrrfFerias = arredondaNumero(baseIrrfFerias, 2);
            }

        }

        // Totals are emitted only when positive, so a net of zero or below adds no rubrica. The
        // order is advance, IRRF value, INSS value, IRRF base, INSS base.
        if (valorAntecipacaoFerias > 0D) {

            rubricasFerias.add(new RubricasFerias(empresaRh.getTpAntecipacaoFerias(), 0D, valorAntecipacaoFerias, f));

        }

        if (f.getVrIrrfFerias() > 0D) {

            rubricasFerias.add(new RubricasFerias(empresaRh.getTpIrrfFerias(), 0D, f.getVrIrrfFerias(), f));

        }

        if (f.getVrInssFerias() > 0D) {

            rubricasFerias.add(new RubricasFerias(empresaRh.getTpInssFerias(), 0D, f.getVrInssFerias(), f));

        }

        if (baseIrrfFerias > 0D) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseIrrfFerias(), 0D, baseIrrfFerias, f));
        }

        if (baseInssFerias > 0D) {
            // The INSS base reuses the same company event type as the payroll bases, while the
            // IRRF base uses the vacation-specific one.
            rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseInss(), 0D, baseInssFerias, f));
        }

        HashMap h = new HashMap();
        h.put("FERIAS", f);
        h.put("RUBRICAS_FERIAS", rubricasFerias);
        // COLABORADOR is reached through the acquisition period, which must be set.
        h.put("COLABORADOR", f.getPeriodoAqFeriasColab().getColaborador());

        return h;
    }

    /**
     * Returns an empty list when the movement has no complementary payment or the payment lists no
     * periods. Otherwise it returns one map per period, in list order, each holding the movement
     * under FOLHA and the period under FOLHA_COMP.
     */
    public List<HashMap> criarRubricas1200FolhaComplementar(MovimentoFolha m, EmpresaRh empresaRh) {

        List<HashMap> hashs = new ArrayList<>();

        if (isNotNull(m.getPagamentoFolhaComplementar()) && isWithData(m.getPagamentoFolhaComplementar().getFolhaComplementares())) {
            for (FolhaComplementarPeriodo folha : m.getPagamentoFolhaComplementar().getFolhaComplementares()) {

                // Ensures that the period's own list is non-null. The new rubricas are placed only
                // in the map.
                if (folha.getRubricas1200() == null) {
                    folha.setRubricas1200(new ArrayList<Rubricas1200>());
                }

                List<Rubricas1200> rubricas = new ArrayList<>();

                if (isWithData(folha.getFolhaComplementarPeriodoItem())) {
                    for (FolhaComplementarPeriodoItem item : folha.getFolhaComplementarPeriodoItem()) {

                        TipoCalculoEvento tp = item.getTipoCalculoEvento();

                        // Only the complement amount is reported, and only when it is above zero.
                        // Items whose payroll rubrica code is CODIGO_PENSAO_ALIMENTICIA are left
                        // out, while items with no payroll rubrica are kept. These use the
                        // three-argument constructor, with no reference value.
                        if (item.getValorComplemento() > 0D && (isNull(tp.getEsocRubricasFolhaPagamento()) || !isEquals(tp.getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA))) {
                            rubricas.add(new Rubricas1200(tp, item.getValorComplemento(), folha));
                        }
                    }
                }
                // The period's stored INSS, FGTS and base values are added as they are when
                // positive. The general builder, by contrast, derives its bases from the items.
                if (folha.getVrInss() > 0D) {
                    rubricas.add(new Rubricas1200(empresaRh.getTpInss(), folha.getVrInss(), folha));
                }

                if (folha.getVrInssDec() > 0D) {
                    rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), folha.getVrInssDec(), folha));
                }

                if (folha.getBaseInss() > 0D) {
                    rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInss(), folha.getBaseInss(), folha));
                }

                if (folha.getBaseInssDec() > 0D) {
                    rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), folha.getBaseInssDec(), folha));
                }

                if (folha.getBaseFgts() > 0D) {
                    rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgts(), folha.getBaseFgts(), folha));
                }

                if (folha.getVrFgts() > 0D) {
                    rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), folha.getVrFgts(), folha));
                }

                HashMap h = new HashMap();
                h.put("FOLHA", m);
                h.put("FOLHA_COMP", folha);
                h.put("RUBRICAS", rubricas);

                hashs.add(h);
            }
        }

        return hashs;
    }

    /**
     * Caso a folha seja do tipo adiantamento do 13 salario.<br/>
     * Soma no tipo calculo de adiantamento da empresa os proventos de media do 13 salario,
     * inclui as demais rubricas e as rubricas de FGTS do 13 salario.
     *
     * @param mov movimento da folha
     * @param empresaRh parametros de RH da empresa
     * @return hash com a folha e as rubricas
     * @throws ExceptionEsocial caso a empresa nao tenha tipo calculo de adiantamento
     */
    public HashMap criarRubricas1200Adiantamento13(MovimentoFolha mov, EmpresaRh empresaRh) throws ExceptionEsocial {

        // Ensures that the movement's own list is non-null. The rubricas built here go only into
        // the map.
        if (mov.getRubricas1200() == null) {
            mov.setRubricas1200(new ArrayList<>());
        }

        List<Rubricas1200> rubricas = new ArrayList<>();

        TipoCalculoEvento tp = empresaRh.getTpAddDec();

        // Checked before the item loop, so a missing advance type fails before any rubrica is
        // built.
        if (isNull(tp)) {
            throw new ExceptionEsocial("E.ERP.0050.002");
        }

        Double vlrAdd = 0D;

        for (ItemMovimentoFolha i : mov.getItensMovimentoFolha()) {

            TipoCalculoEvento tpEvento = i.getEventoColaborador().getTipoCalculoEvento();

            // Items with a value of zero or below, and alimony items, are skipped.
            if (i.getValor() > 0D && (isNull(tpEvento.getEsocRubricasFolhaPagamento()) || !isEquals(tpEvento.getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA))) {

                // Provento items flagged for the 13th-salary average, or whose type is the advance
                // type itself, add to vlrAdd. A flagged item that is not a provento subtracts, and
                // any other item stays its own rubrica. Example: a flagged provento of 800.00, an
                // advance-type item of 200.00 and a flagged discount of 50.00 give vlrAdd 950.00.
                if (isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento(), EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())
                        && (isAffimative(i.getEventoColaborador().getTipoCalculoEvento().getMedia13Salario()) || isEquals(i.getEventoColaborador().getTipoCalculoEvento(), tp))) {
                    vlrAdd += arredondaNumero(i.getValor(), 2);
                } else if (isAffimative(i.getEventoColaborador().getTipoCalculoEvento().getMedia13Salario())) {
                    vlrAdd -= arredondaNumero(i.getValor(), 2);
                } else {
                    rubricas.add(new Rubricas1200(i.getEventoColaborador().getTipoCalculoEvento(), 0D, i.getValor(), mov));
                }

            }
        }

        // The advance, FGTS base and FGTS value rubricas are always added, even when zero or
        // negative. The other builders skip non-positive totals.
        rubricas.add(new Rubricas1200(tp, 0D, vlrAdd, mov));

        rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgtsDecimoTerceiro(), 0D, mov.getBcFgts13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), 0D, mov.getVrFgts13Sal(), mov));

        HashMap h = new HashMap();
        h.put("FOLHA", mov);
        h.put("RUBRICAS", rubricas);

        return h;

    }

    /**
     * Builds or extends a map for a freight self-employed worker. It scans hashs for a map whose
     * FOLHA colaborador has the same CNPJ, comparing both values after ToolString.refina, and the
     * first match wins. Each map in hashs must hold a MovimentoFolha under FOLHA whose colaborador
     * reaches a person complement.
     */
    public HashMap criarRubricas1200AutonomoFrete(MovimentoFolha movFolha, EmpresaRh empresaRh, List<HashMap> hashs) {

        HashMap h = null;
        MovimentoFolha movAux = null;

        for (HashMap hash : hashs) {

            MovimentoFolha m = (MovimentoFolha) hash.get("FOLHA");

            if (isEquals(ToolString.refina(movFolha.getColaborador().getPessoa().getComplemento().getCnpj()), ToolString.refina(m.getColaborador().getPessoa().getComplemento().getCnpj()))) {

                h = hash;
                movAux = m;
                break;

            }

        }

        // When nothing matches, a new map is built around this movement.
        if (isNull(h)) {
            h = new HashMap();
            movAux = movFolha;
        }

        Double bcInss = 0D;
        Double bcIrrf = 0D;
        Double totalPrestacaoServico = 0D;
        TipoCalculoEvento tpPrestacaoServico = null;

        // Both bases come from the movement's stored salary fields, not from its items.
        bcInss = movFolha.getBcInssSalario();
        bcIrrf = movFolha.getBcIrrfSalario();

        // Each item's type must have a payroll rubrica, because it is read here without a null
        // check. Service items are summed, and tpPrestacaoServico ends up as the type of the last
        // one.
        for (ItemMovimentoFolha item : movFolha.getItensMovimentoFolha()) {
            if (isEquals(item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PRESTACAO_SERVICO)) {
                totalPrestacaoServico += item.getValor();
                tpPrestacaoServico = item.getEventoColaborador().getTipoCalculoEvento();
            }
        }

        List<Rubricas1200> rubricas = new ArrayList<>();

        // The service total is reduced by both bases. For example, 1000.00 of service with an INSS
        // base of 200.00 and an IRRF base of 100.00 leaves 700.00.
        totalPrestacaoServico = arredondaNumero(totalPrestacaoServico - bcInss - bcIrrf, 2);

        for (ItemMovimentoFolha item : movFolha.getItensMovimentoFolha()) {

            TipoCalculoEvento tp = item.getEventoColaborador().getTipoCalculoEvento();

            if (item.getValor() > 0D) {

                if (!isEquals(tp.getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_PRESTACAO_SERVICO)) {
                    // Non-service items above zero are copied with their reference, pointing at
                    // movAux: the matched earlier movement when merging, otherwise this one.
                    rubricas.add(new Rubricas1200(tp, item.getReferencia(), item.getValor(), movAux));
                }

            }

        }

        // Service items appear only through this reduced total, and only when it stays positive.
        if (totalPrestacaoServico > 0D && isNotNull(tpPrestacaoServico)) {
            rubricas.add(new Rubricas1200(tpPrestacaoServico, 0D, totalPrestacaoServico, movAux));
        }

        // The INSS base is reported twice, once under the general base event and once under the
        // freight INSS base event.
        if (bcInss > 0D) {

            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInss(), 0D, bcInss, movAux));
            rubricas.add(new Rubricas1200(empresaRh.getVrBaseInssAutonomoFrete(), 0D, bcInss, movAux));
        }

        if (bcIrrf > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getVrBaseIrrfAutonomoFrete(), 0D, bcIrrf, movAux));
        }

        // INSS withheld on salary and on vacation go together under tpInss, with the salary rate.
        Double valorRubrica = movFolha.getVrInssSalario() + movFolha.getVrInssFerias();

        if (valorRubrica > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getTpInss(), movFolha.getAliqInssSalario(), valorRubrica, movAux));
        }

        if (movFolha.getVrInss13Sal() > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), movFolha.getAliqInss13Sal(), movFolha.getVrInss13Sal(), movAux));
        }

        // A new map gets this list and is returned for the caller to add. A matched map gets its
        // list replaced by the new rubricas followed by its old ones, and null is returned so the
        // caller does not add it again.
        if (isNull(h.get("RUBRICAS"))) {
            h.put("FOLHA", movAux);
            h.put("RUBRICAS", rubricas);

            return h;
        } else {

            List<Rubricas1200> rubricasAux = (List<Rubricas1200>) h.get("RUBRICAS");

            rubricas.addAll(rubricasAux);

            h.put("RUBRICAS", rubricas);

        }

        return null;

    }

    /**
     * Builds the single map for a regular movement or a complementary one without a payment
     * record. It copies qualifying items, derives the INSS and FGTS bases from item codes, then
     * appends the stored tax values.
     */
    public HashMap criarRubricas1200(MovimentoFolha mov, EmpresaRh empresaRh) {

        if (isNull(mov.getRubricas1200())) {
            mov.setRubricas1200(new ArrayList<Rubricas1200>());
        }

        List<Rubricas1200> rubricas = new ArrayList<>();

        Double baseInss = 0D;
        Double baseInssDec = 0D;
        Double baseFgts = 0D;
        Double baseFgtsDec = 0D;

        for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {

            TipoCalculoEvento tp = item.getEventoColaborador().getTipoCalculoEvento();

            // An item whose type is flagged for discard adds neither a rubrica nor anything to any
            // base.
            if (!isAffimative(tp.getDescartarRubricaEsocial())) {

                // An item is copied only when it is positive and tied to a payroll rubrica. The
                // base sums below, however, take in every non-discarded item, whatever its value.
                if (item.getValor() > 0D && isNotNull(tp.getEsocRubricasFolhaPagamento())) {
                    rubricas.add(new Rubricas1200(tp, item.getReferencia(), item.getValor(), mov));
                }

                String codigoRubricaPrev = item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo();
                String codigoEsocTipoRubrica = item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo();

                // For the INSS base, previdence codes "11", "15" or "21" with rubrica type "1"
                // add, while other rubrica types subtract only for code "11". Example: 5000.00
                // (11, type 1), 300.00 (15, type 1), 200.00 (11, type 2) and 100.00 (21, type 2)
                // give 5100.00.
                if ((isEquals(codigoRubricaPrev, "11") || isEquals(codigoRubricaPrev, "15") || isEquals(codigoRubricaPrev, "21")) && isEquals(codigoEsocTipoRubrica, "1")) {
                    baseInss += arredondaNumero(item.getValor(), 2);
                    baseInss = arredondaNumero(baseInss, 2);
                } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")) {
                    baseInss -= arredondaNumero(item.getValor(), 2);
                    baseInss = arredondaNumero(baseInss, 2);
                }

                // The 13th-salary INSS base uses previdence code "12" alone, adding for type "1"
                // and subtracting otherwise.
                if (isEquals(codigoRubricaPrev, "12") && isEquals(codigoEsocTipoRubrica, "1")) {
                    baseInssDec += arredondaNumero(item.getValor(), 2);
                    baseInssDec = arredondaNumero(baseInssDec, 2);
                } else if (isEquals(codigoRubricaPrev, "12")) {
                    baseInssDec -= arredondaNumero(item.getValor(), 2);
                    baseInssDec = arredondaNumero(baseInssDec, 2);
                }

                String codigoRubricaFgts = item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo();

                // The FGTS bases read the FGTS code, with "11" feeding the monthly base and "12"
                // the 13th-salary base, under the same add-or-subtract rule.
                if (isEquals(codigoRubricaFgts, "11") && isEquals(codigoEsocTipoRubrica, "1")) {
                    baseFgts += arredondaNumero(item.getValor(), 2);
                    baseFgts = arredondaNumero(baseFgts, 2);
                } else if (isEquals(codigoRubricaFgts, "11")) {
                    baseFgts -= arredondaNumero(item.getValor(), 2);
                    baseFgts = arredondaNumero(baseFgts, 2);
                }

                if (isEquals(codigoRubricaFgts, "12") && isEquals(codigoEsocTipoRubrica, "1")) {
                    baseFgtsDec += arredondaNumero(item.getValor(), 2);
                    baseFgtsDec = arredondaNumero(baseFgtsDec, 2);
                } else if (isEquals(codigoRubricaFgts, "12")) {
                    baseFgtsDec -= arredondaNumero(item.getValor(), 2);
                    baseFgtsDec = arredondaNumero(baseFgtsDec, 2);
                }
            }
        }

        // Vacation INSS counts inside the tpInss total and then again as its own return rubrica.
        // For example, salary INSS of 400.00 and vacation INSS of 100.00 give tpInss 500.00 plus
        // 100.00 under eventoDevolucaoInssFerias.
        Double valorRubrica = mov.getVrInssSalario() + mov.getVrInssFerias();

        if (valorRubrica > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getTpInss(), mov.getAliqInssSalario(), valorRubrica, mov));
        }

        if (mov.getVrInss13Sal() > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), mov.getAliqInss13Sal(), mov.getVrInss13Sal(), mov));
        }

        if (mov.getVrInssFerias() > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoDevolucaoInssFerias(), mov.getAliqInssFerias(), mov.getVrInssFerias(), mov));
        }

        // Derived bases are reported only when positive.
        if (baseInss > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInss(), 0D, baseInss, mov));
        }

        if (baseInssDec > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), 0D, baseInssDec, mov));
        }

        if (baseFgts > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgts(), 0D, baseFgts, mov));
        }

        if (baseFgtsDec > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgtsDecimoTerceiro(), 0D, baseFgtsDec, mov));
        }

        if (mov.getVrIrrfSalario() > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getTpIrrf(), 0D, mov.getVrIrrfSalario(), mov));
        }

        if (mov.getVrIrrf13Sal() > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getTpIrrfDec(), 0D, mov.getVrIrrf13Sal(), mov));
        }

        // The 13th-salary, vacation and salary FGTS values go out together as one tpFgts rubrica.
        valorRubrica = mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario();

        if (valorRubrica > 0D) {
            rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), 0D, valorRubrica, mov));
        }

        // The map carries only FOLHA and RUBRICAS, the same keys the freight merge reads.
        HashMap h = new HashMap<>();
        h.put("FOLHA", mov);
        h.put("RUBRICAS", rubricas);

        return h;
    }

    /**
     * Returns true only when the item list has data and at least one item value is above zero; the
     * first such item ends the scan.
     */
    private boolean verificarValidacaoEventosFolha(MovimentoFolha movFolha) {

        if (!isWithData(movFolha.getItensMovimentoFolha())) {
            return false;
        }

        for (ItemMovimentoFolha i : movFolha.getItensMovimentoFolha()) {
            if (i.getValor() > 0D) {
                return true;
            }
        }

        return false;

    }

}
