/*
 * Maintains the production-phase entries of a cost composition list passed in at construction,
 * costing each as the productive cell's cost for a cost type and date times the hours worked. The
 * VOFaseProdutivaEvt entry point feeds each event through the identifier overload with one shared
 * processed list, so several events of one phase add up, and then prunes the phase entries not
 * touched in the run. The FaseProdutiva overload handles a single phase on its own and prunes
 * right after it. Entries with no phase are never removed, so other cost kinds in the same list
 * are kept.
 */
package com.fenrevio.basementorservice.service.impl.comunicadoproducao.composicaocustos;

import com.fenrevio.basementor.constants.enums.celulaprodutiva.EnumConstCelulaProdTipoCusto;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.ItemComposicaoCusto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux.VOFaseProdutivaEvt;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceFaseProdutivaImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxAvaliaCompCustosFaseProdutiva extends AuxBaseAvaliaCompCustos{

    final ServiceCelulaProdutivaImpl serviceCelulaProdutivaImpl;
    final ServiceFaseProdutivaImpl serviceFaseProdutivaImpl;
    /**
     * Caller-owned list that is changed in place by every entry point.
     */
    final List<ItemComposicaoCusto> itensComposicaoCusto;

    public AuxAvaliaCompCustosFaseProdutiva(ServiceCelulaProdutivaImpl serviceCelulaProdutivaImpl, List<ItemComposicaoCusto> itensComposicaoCusto, ServiceFaseProdutivaImpl serviceFaseProdutivaImpl) {
        this.serviceCelulaProdutivaImpl = serviceCelulaProdutivaImpl;
        this.itensComposicaoCusto = itensComposicaoCusto;
        this.serviceFaseProdutivaImpl = serviceFaseProdutivaImpl;
    }

    public void getItemComposicaoCustoFaseProd(ItemComunicadoProducao it, EnumConstCelulaProdTipoCusto tipoCusto, List<VOFaseProdutivaEvt> eventos) throws ExceptionObjNotFound {

        List<ItemComposicaoCusto> itensProcessados = new LinkedList<>();
        for (VOFaseProdutivaEvt evento : eventos) {
            // Events are handled in list order and each one overwrites its phase entry's
            // dataReferencia, so an entry ends with the date of the last event for that phase.
            getItemComposicaoCustoFaseProd(evento.getFaseProdutivaIdentificador(), it, evento.getDataFechamento(),
                    evento.getHoraEvento(), tipoCusto, itensProcessados ) ;
        }
        // finaliza processando e removendo intes n existentes.
        processarRemoverItensNProcessados( itensComposicaoCusto,  itensProcessados);
    }

    public void getItemComposicaoCustoFaseProd(Long faseProdutivaIdentificador, ItemComunicadoProducao it, Date data, Double qtdHoras, EnumConstCelulaProdTipoCusto tipoCusto, List<ItemComposicaoCusto> itensProcessados) throws ExceptionObjNotFound {
        // Lookup is by phase identifier only, ignoring the date, so events of different dates for
        // the same phase land on the same entry.
        Optional<ItemComposicaoCusto> found = itensComposicaoCusto.stream()
                .filter(i -> (i.getFaseProdutiva() != null) && TMethods.isEquals(i.getFaseProdutiva().getIdentificador(), faseProdutivaIdentificador)).findFirst();
        ItemComposicaoCusto io;
        if (found.isPresent()) {
            io = found.get();
        } else {
            io = newItemComposicaoCusto(it.getComunicadoProducao().getEmpresa(), data);
            // An unknown identifier throws ExceptionObjNotFound before the new entry is added to
            // the list.
            io.setFaseProdutiva(this.serviceFaseProdutivaImpl.getOrThrow(faseProdutivaIdentificador));
            itensComposicaoCusto.add(io);
        }
        io.setDataReferencia(data);
        // valorInicial sums the cost of this run's events for the phase, while quantidadeRef keeps summing. Example:
        // cell cost 50 and 2 hours gives 100.
        double custoEvento = serviceCelulaProdutivaImpl.getCustoCelulaProdutiva(tipoCusto, data, io.getFaseProdutiva().getCelulaProdutiva()) * qtdHoras;
        // A second 3-hour event for the same phase at cost 50 raises valorInicial from 100 to 250;
        // an entry first touched in this run drops any value left from earlier runs.
        io.setValorInicial(itensProcessados.contains(io) ? io.getValorInicial() + custoEvento : custoEvento);
        // quantidadeRef is not reset, so it also carries the hours added to this entry by earlier
        // runs.
        io.setQuantidadeRef(io.getQuantidadeRef() + qtdHoras);
        io.setItemComProducao(it);
        itensProcessados.add(io);
    }

    /**
     * Matches on the phase object itself and replaces valorInicial instead of adding to it; since
     * its processed list holds only this one entry, every other phase entry that differs from it
     * in phase or date is pruned.
     */
    public void getItemComposicaoCustoFaseProd(FaseProdutiva faseProdutiva, ItemComunicadoProducao it, Date data, Double qtdHoras, EnumConstCelulaProdTipoCusto tipoCusto) {
        Optional<ItemComposicaoCusto> found = itensComposicaoCusto.stream().filter(i -> TMethods.isEquals(i.getFaseProdutiva(), faseProdutiva))
                .findFirst();
        List<ItemComposicaoCusto> itensProcessados = new LinkedList<>();
        ItemComposicaoCusto io;
        if (found.isPresent()) {
            io = found.get();
        } else {
            io = newItemComposicaoCusto(it.getComunicadoProducao().getEmpresa(), data);
            io.setFaseProdutiva(faseProdutiva);
            itensComposicaoCusto.add(io);
        }
        io.setDataReferencia(data);
        io.setValorInicial(serviceCelulaProdutivaImpl.getCustoCelulaProdutiva(tipoCusto, data, faseProdutiva.getCelulaProdutiva()) * qtdHoras);
        io.setQuantidadeRef(io.getQuantidadeRef() + qtdHoras);
        io.setItemComProducao(it);
        itensProcessados.add(io);

        // finaliza processando e removendo intes n existentes.
        processarRemoverItensNProcessados(itensComposicaoCusto, itensProcessados);
    }

/*Remove todos os ItensCompCusto nao processados.*/

    private void processarRemoverItensNProcessados(final List<ItemComposicaoCusto> itensComposicaoCusto, final List<ItemComposicaoCusto> itensProcessados) {
        List toRem = new LinkedList();
        for (ItemComposicaoCusto item : itensComposicaoCusto) {
            Optional found = itensProcessados.stream().filter(i -> isEquals(item, i)).findFirst();
            if (!found.isPresent() && item.getFaseProdutiva() != null) {
                toRem.add(item);
            }
        }
        itensComposicaoCusto.removeAll(toRem);
    }

    /**
     * Dates are compared exactly, time included, unlike the collaborator helper, which compares by
     * day.
     */
    private boolean isEquals(FaseProdutiva faseProdutiva, FaseProdutiva faseProdutiva0, Date dataRef, Date dataRef0) {
        return TMethods.isEquals(faseProdutiva, faseProdutiva0)
                && TMethods.isEquals(dataRef, dataRef0);
    }

    private boolean isEquals(ItemComposicaoCusto item, ItemComposicaoCusto i) {
        return isEquals(item.getFaseProdutiva(), i.getFaseProdutiva(), item.getDataReferencia(), i.getDataReferencia());
    }

}
