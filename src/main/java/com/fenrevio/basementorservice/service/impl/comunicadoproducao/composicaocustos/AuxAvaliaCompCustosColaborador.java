/*
 * Builds and maintains the collaborator-labour entries of a cost composition list handed in at
 * construction, changing that list in place. Each entry point walks events, finds an existing
 * entry by collaborator identifier and day or creates one through the base class's
 * newItemComposicaoCusto, zeroes its values, adds the event hours to quantidadeRef and
 * recalculates valorInicial from the collaborator's hourly rates. Afterwards
 * processarRemoverItensNProcessados drops collaborator entries the run did not touch, while
 * entries without a collaborator stay, so other cost kinds in the same list are left alone. The
 * two entry points differ in source: production-line event entities or VOColaboradorEvt DTOs whose
 * collaborator is loaded by identifier.
 */
package com.fenrevio.basementorservice.service.impl.comunicadoproducao.composicaocustos;

import com.fenrevio.basementor.model.vo.ColabEvtOsProdLinhaProd;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.ItemComposicaoCusto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux.VOColaboradorEvt;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxAvaliaCompCustosColaborador extends AuxBaseAvaliaCompCustos{

    /**
     * List owned by the caller; entries are added and removed directly on it, so the caller sees
     * the outcome without any return value.
     */
    private final List<ItemComposicaoCusto> itensComposicaoCusto;
    private ServiceColaboradorImpl serviceColaboradorImpl;

    public AuxAvaliaCompCustosColaborador(List<ItemComposicaoCusto> composicoesCusto, ServiceColaboradorImpl serviceColaboradorImpl) {
        this.itensComposicaoCusto = composicoesCusto;
        this.serviceColaboradorImpl = serviceColaboradorImpl;
    }

    /**
     * A collaborator with no match by identifier and opening day gets a new item. Hours add onto
     * quantidadeRef, while the values are reset and then recalculated.
     */
    public void getItemComposicaoCustoColaborador(EventoOsProducaoLinhaProd e, ItemComunicadoProducao it) {
        List<ItemComposicaoCusto> itensProcessados = new LinkedList<>();
        // Every collaborator on the event is charged the event's full hours, not a share of them.
        for (ColabEvtOsProdLinhaProd colabEvt : e.getColaboradoresEvtProd()) {
            Optional<ItemComposicaoCusto> found = itensComposicaoCusto.stream().filter(i -> isEquals(i, colabEvt, e))
                    .findFirst();
            ItemComposicaoCusto io;
            if (found.isPresent()) {
                io = found.get();
            } else {
                // New entries are created with the event's closing date, even though matching
                // works on the opening day.
                io = newItemComposicaoCusto(e.getEmpresa(), e.getDataFechamento());
                io.setColaborador(colabEvt.getColaborador());
                itensComposicaoCusto.add(io);
            }
            // The reference date is the opening day without time, which matching above also
            // uses.
            io.setDataReferencia(ToolDate.dataSemHora(e.getDataAbertura()));
            io.setValorInicial(0.0);
            io.setValorReal(0.0);
            io.setItemComProducao(it);
            // quantidadeRef is never reset, so running the same event against the same list counts
            // its hours again: 3 stored hours plus a 2-hour event gives 5.
            io.setQuantidadeRef(io.getQuantidadeRef() + e.getHoraEvento());
            calcularValorHora(io);
            itensProcessados.add(io);
        }

        // finaliza processando e removendo intes n existentes.
        processarRemoverItensNProcessados(itensComposicaoCusto, itensProcessados);
    }

    /**
     * A collaborator not yet in the list is loaded by identifier; if getOrThrow throws
     * ExceptionObjNotFound, the entries handled so far stay changed and the final pruning does not
     * run.
     */
    public void getItemComposicaoCustoColaboradorDTO(List<VOColaboradorEvt> eventos, ItemComunicadoProducao it) throws ExceptionObjNotFound {
        List<ItemComposicaoCusto> itensProcessados = new LinkedList<>();
        for (VOColaboradorEvt evt : eventos) {
            Optional<ItemComposicaoCusto> found = itensComposicaoCusto.stream().filter(i -> isEquals(i, evt))
                    .findFirst();
            ItemComposicaoCusto io;
            if (found.isPresent()) {
                io = found.get();
            } else {
                io = newItemComposicaoCusto(it.getComunicadoProducao().getEmpresa(), evt.getDataFechamento());
                io.setColaborador(serviceColaboradorImpl.getOrThrow(evt.getColaboradorIdentificador()));
                itensComposicaoCusto.add(io);
            }

            // A DTO without a closing date never matches an existing entry, so each such event
            // creates a new entry and its reference date is not set here.
            if (ToolMethods.isNotNull(evt.getDataFechamento())) {
                io.setDataReferencia(ToolDate.dataSemHora(evt.getDataFechamento()));
            }

            io.setValorInicial(0.0);
            io.setValorReal(0.0);
            io.setItemComProducao(it);
            io.setQuantidadeRef(io.getQuantidadeRef() + evt.getHoraEvento());
            calcularValorHora(io);
            itensProcessados.add(io);
        }

        // finaliza processando e removendo intes n existentes.
        processarRemoverItensNProcessados(itensComposicaoCusto, itensProcessados);
    }

    /*Remove todos os ItensCompCusto nao processados.*/
    private void processarRemoverItensNProcessados(final List<ItemComposicaoCusto> itensComposicaoCusto, final List<ItemComposicaoCusto> itensProcessados) {
        List toRem = new LinkedList();
        for (ItemComposicaoCusto item : itensComposicaoCusto) {
            Optional found = itensProcessados.stream().filter(i -> isEquals(item, i)).findFirst();
            // Only items with a collaborator are removed. An item whose dataReferencia is null
            // matches only itself.
            if (!found.isPresent() && item.getColaborador() != null) {
                toRem.add(item);
            }
        }
        itensComposicaoCusto.removeAll(toRem);
    }

    /**
     * Leaves valorInicial at the 0.0 set by the caller when the collaborator has no hourly rate.
     * Example: rate 20 and taxes 5 per hour over 5 hours gives (20 + 5) × 5 = 125.
     */
    private void calcularValorHora(ItemComposicaoCusto io) {
        if (io.getColaborador().getValorPorHora() == null) {
            return;
        }
        double valorHora = (io.getColaborador().getValorPorHora() * 1.0 + io.getColaborador().getValorTributosPorHora()) * io.getQuantidadeRef();
        io.setValorInicial(valorHora);
    }

    /**
     * Collaborator identifiers must be equal and the dates are compared by day only, so 08:00 and
     * 17:30 of the same day count as equal.
     */
    private boolean isEquals(Long colaborador, Long colaborador0, Date dataRef, Date dataRef0) {
        return TMethods.isEquals(colaborador, colaborador0)
                && TMethods.isEquals(TDate.dataSemHora(dataRef), TDate.dataSemHora(dataRef0));
    }

    private boolean isEquals(ItemComposicaoCusto i, ColabEvtOsProdLinhaProd colabEvt, EventoOsProducaoLinhaProd e) {
        // A missing collaborator counts as identifier 0, so two entries without a collaborator on
        // the same day match each other.
        Long idColab1 = 0L;
        Long idColab2 = 0L;
        if (i.getColaborador() != null) {
            idColab1 = i.getColaborador().getIdentificador();
        }
        if (colabEvt.getColaborador() != null) {
            idColab2 = colabEvt.getColaborador().getIdentificador();
        }

        return isEquals(idColab1, idColab2, i.getDataReferencia(), e.getDataAbertura());
    }

    private boolean isEquals(ItemComposicaoCusto item, ItemComposicaoCusto i) {
        Long idColab1 = 0L;
        Long idColab2 = 0L;
        if (i.getColaborador() != null) {
            idColab1 = i.getColaborador().getIdentificador();
        }
        if (item.getColaborador() != null) {
            idColab2 = item.getColaborador().getIdentificador();
        }
        if (ToolMethods.isNull(item.getDataReferencia()) || ToolMethods.isNull(i.getDataReferencia())) {
            return item == i;
        }
        return isEquals(idColab1, idColab2, i.getDataReferencia(), item.getDataReferencia());
    }

    /**
     * Returns false when either date is missing, unlike the entry-to-entry check, which falls back
     * to identity in that case.
     */
    private boolean isEquals(ItemComposicaoCusto i, VOColaboradorEvt item) {
        Long idColab1 = 0L;
        Long idColab2 = 0L;
        if (i.getColaborador() != null) {
            idColab1 = i.getColaborador().getIdentificador();
        }
        if (item.getColaboradorIdentificador() != null) {
            idColab2 = item.getColaboradorIdentificador();
        }
        if (ToolMethods.isNull(item.getDataFechamento()) || ToolMethods.isNull(i.getDataReferencia())) {
            return false;
        }
        return isEquals(idColab1, idColab2, i.getDataReferencia(), item.getDataFechamento());
    }
}
