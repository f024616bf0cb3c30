/*
 * Turns packaging records produced on a given date for a cost center and company into
 * production-line service-order events, one per color grade and manufacturing lot. Packaging items
 * with no production-communication item, as tested by isNull, are grouped in memory and their
 * quantities summed. Each group then needs a sub-order from getSubOSAberta. The event composer
 * builds the event, and the group's packaging items are attached to every communication item of
 * that event. If any group has no sub-order, nothing is saved. Otherwise the events are validated
 * and saved one by one under a lock on the shared validator, and the first failure raises an
 * exception.
 */
package com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod;

import com.google.common.util.concurrent.AtomicDouble;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.EmbalagemProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemEmbalagemProducao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.embalagemproducao.ServiceEmbalagemProducaoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceSubdivisaoOSProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.tipoevento.ServiceTipoEventoImpl;
import com.fenrevio.basementorservice.service.impl.tipoproducao.ServiceTipoProducaoImpl;
import com.fenrevio.basementorservice.service.impl.tiposdefeitos.ServiceTiposDefeitosImpl;
import com.fenrevio.basementorservice.service.impl.turnodetrabalho.ServiceTurnoDeTrabalhoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.impl.eventoosproducaolinhaprod.ValidEventoOsProducaoLinhaProd;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SCompEventosOSEmbProducao extends ServiceGenericImpl {

    final ServiceEmbalagemProducaoImpl serviceEmbalagemProducaoImpl;
    final SCompEventoOsProducaoLinhaProd scompEventoOsProducaoLinhaProd;
    final ServiceEventoOsProducaoLinhaProdImpl serviceEventoOsProducaoLinhaProdImpl;
    final ServiceTurnoDeTrabalhoImpl serviceTurnoDeTrabalhoImpl;
    final ServiceTipoProducaoImpl serviceTipoProducaoImpl;
    final ServiceTiposDefeitosImpl serviceTiposDefeitosImpl;
    final ServiceTipoEventoImpl serviceTipoEventoImpl;
    final ServiceSubdivisaoOSProdLinhaProdImpl serviceSubdivisaoOSProdLinhaProdImpl;
    final ValidEventoOsProducaoLinhaProd validEventoOsProducaoLinhaProd;

    /**
     * Error and success messages plus the saved events; the event list is empty whenever any error
     * message was produced, though the success messages are still returned.
     */
    public record Result (List<String> msgsErro, List<String> msgsSucesso, List<EventoOsProducaoLinhaProd> listEventoOsProducaoLinhaProd){}


    /**
     * Accumulator for one (gradeCor, loteFabricacao) pair: the record is immutable, so the total
     * is an AtomicDouble that grows in place. For example, items of grade G and lot L with
     * quantities 2 and 3 end as one entry with 5.0 and both items.
     */
    record Dados(GradeCor gradeCor, LoteFabricacao loteFabricacao, AtomicDouble qtdTotal, List<ItemEmbalagemProducao> listItemEmbalagemProducaos) {}

    public Result getEventos(Date dataProcessamento, CentroCusto centroCusto, Empresa empresa, CentroEstoque centroEstoque, Produto produto) throws ExceptionBase {
        List<EmbalagemProducao> listEmbalagemProducao = serviceEmbalagemProducaoImpl.pesquisarEmbalagemProduzidasPorDataCentroCustoEmpresa(dataProcessamento, centroCusto, empresa);
        List<EventoOsProducaoLinhaProd> listEventoOsProducaoLinhaProd = new ArrayList<>();
        List<Dados> dados = new ArrayList<>();
        List<String> msgsErro = new LinkedList<>();
        List<String> msgsSucesso = new LinkedList<>();

        for (EmbalagemProducao eb : listEmbalagemProducao) {
            for (ItemEmbalagemProducao item : eb.getItemEmbalagemProducao()) {
                // Items that already carry a production-communication item are skipped, so they
                // never enter a group.
                if (isNull(item.getItemComProducao())) {
                    // A null produto keeps every item; otherwise only items whose grade's product
                    // equals produto under ToolMethods.isEquals are kept.
                    if (produto == null || ToolMethods.isEquals(item.getGradeCor().getProdutoGrade().getProduto(), produto)) {
                        // Linear search for an existing group matching both grade and lot; items
                        // with the same grade but a different lot start a separate group and so a
                        // separate event.
                        Optional<Dados> found = dados.stream().filter(i -> ToolMethods.isEquals(i.gradeCor, item.getGradeCor()) && ToolMethods.isEquals(i.loteFabricacao, item.getLoteFabricacao())).findFirst();
                        Dados d;
                        if (found.isPresent()) {
                            d = found.get();
                        } else {
                            d = new Dados(item.getGradeCor(), item.getLoteFabricacao(), new AtomicDouble(), new ArrayList<>());
                            dados.add(d);
                        }

                        // The quantity and the item are added together, so qtdTotal is always the
                        // sum of the quantities in listItemEmbalagemProducaos.
                        d.qtdTotal.addAndGet(item.getQuantidade());
                        d.listItemEmbalagemProducaos.add(item);
                    }
                }
            }
        }

        for (Dados d : dados) {
            // A group without a sub-order is recorded as an error and skipped, but the loop goes
            // on, so every missing grade is reported in one pass.
            SubdivisaoOSProdLinhaProd sub = serviceSubdivisaoOSProdLinhaProdImpl.getSubOSAberta(d.gradeCor);
            if (sub == null) {
                msgsErro.add("Nenhum ordem/subos aberta encontrada para " + d.gradeCor);
                continue;
            }
            // The event uses dataProcessamento for both date arguments, the current time, the
            // first production phase of the sub-order's route (get(0) throws on an empty phase
            // list), the first event type, shift and defect type, the PRODUCAO production type,
            // the summed quantity and the group's lot.
            EventoOsProducaoLinhaProd eventoOsProducaoLinhaProd = scompEventoOsProducaoLinhaProd.gerarEvento(empresa,
                    dataProcessamento,
                    dataProcessamento,
                    serviceTipoEventoImpl.getFirst(),
                    new Date(),
                    sub,
                    sub.getRoteiroProducao().getFasesProdutivas().get(0),
                    0.0,
                    serviceTurnoDeTrabalhoImpl.getFirst(),
                    false,
                    serviceTipoProducaoImpl.getFirstTipoProducao(EnumConstTipoProducao.PRODUCAO),
                    serviceTiposDefeitosImpl.getFirst(),
                    centroEstoque,
                    d.qtdTotal.doubleValue(),
                    d.loteFabricacao

            );

            for (ItemComunicadoProducao itemComunicadoProducao : eventoOsProducaoLinhaProd.getComunicadoProducao().getItemComunicadoProducao()) {
                // Every communication item of the event receives the whole set of packaging items
                // of the group.
                itemComunicadoProducao.getItemEmbProduzidas().addAll(d.listItemEmbalagemProducaos);
            }
            listEventoOsProducaoLinhaProd.add(eventoOsProducaoLinhaProd);
            msgsSucesso.add("Evento gerado com sucesso para o produto " + sub.getGradeCor());
        }

        // All or nothing: a single missing sub-order means no event from this run is saved.
        if (ToolMethods.isWithData(msgsErro)) {
            return new Result(msgsErro, msgsSucesso, new LinkedList<>());
        }

        List<EventoOsProducaoLinhaProd> evts = new LinkedList<>();
        for (EventoOsProducaoLinhaProd evt : listEventoOsProducaoLinhaProd) {
            // The validator is one injected instance that keeps its errors in a container, so
            // clearing, validating and reading the result are done while holding its monitor;
            // other code that locks the same object cannot interleave its own errors.
            synchronized (validEventoOsProducaoLinhaProd) {
                validEventoOsProducaoLinhaProd.clearContainer();
                TempSaveObj<EventoOsProducaoLinhaProd> t = serviceEventoOsProducaoLinhaProdImpl.saveOrUpdateValidate(evt, validEventoOsProducaoLinhaProd);
                if (t.getStatus().isErro()) {
                    // The first invalid event stops the loop, so later events in the list are not
                    // validated or saved; the exception carries the validator's error text.
                    throw new ExceptionInvalidData("V.ERP.0428.014", t.getValidErrors().asString());
                }
            }
            evts.add(evt);
        }
        return new Result(msgsErro, msgsSucesso, evts);
    }

}
