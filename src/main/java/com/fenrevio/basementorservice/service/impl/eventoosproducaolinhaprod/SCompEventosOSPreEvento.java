/*
 * Builds production-line service-order events from pre-events not yet recorded for a date, cost
 * center, company and product. Pre-events are grouped by color grade only, and their quantities
 * are summed. Each group's sub-order is looked up by getByGradeCor and passed to the event
 * composer, with no lot and no links to other records. As with packaging-based generation, any
 * missing sub-order stops every save. Otherwise each event is validated and saved in order, and
 * the first failure raises an exception.
 */
package com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod;

import com.google.common.util.concurrent.AtomicDouble;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.PreEventoOsLinhaProducao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceSubdivisaoOSProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.preeventooslinhaproducao.ServicePreEventoOsLinhaProducaoImpl;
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
public class SCompEventosOSPreEvento extends ServiceGenericImpl {


    final ServicePreEventoOsLinhaProducaoImpl servicePreEvento;

    final SCompEventoOsProducaoLinhaProd scompEventoOsProducaoLinhaProd;
    final ServiceEventoOsProducaoLinhaProdImpl serviceEventoOsProducaoLinhaProdImpl;

    final ServiceTurnoDeTrabalhoImpl serviceTurnoDeTrabalhoImpl;
    final ServiceTipoProducaoImpl serviceTipoProducaoImpl;
    final ServiceTiposDefeitosImpl serviceTiposDefeitosImpl;
    final ServiceTipoEventoImpl serviceTipoEventoImpl;
    final ServiceSubdivisaoOSProdLinhaProdImpl serviceSubdivisaoOSProdLinhaProdImpl;

    final ValidEventoOsProducaoLinhaProd validEventoOsProducaoLinhaProd;

    public record Result(List<String> msgsErro, List<String> msgsSucesso, List<EventoOsProducaoLinhaProd> listEventoOsProducaoLinhaProd){}

    /**
     * Accumulator per color grade; for example pre-events of grade G with quantities 4 and 6
     * become one entry with 10.0 and produce a single event.
     */
    record Dados(GradeCor gradeCor, AtomicDouble qtdTotal) {}

    public Result getEventos(Date dataProcessamento, CentroCusto centroCusto, Empresa empresa, CentroEstoque centroEstoque, Produto produto) throws ExceptionBase {
        // The product filter is passed to the query rather than applied in memory; despite its
        // name, this list holds pre-events.
        List<PreEventoOsLinhaProducao> listEmbalagemProducao = servicePreEvento.getPreEventoNaoApontado(dataProcessamento, centroCusto, empresa, produto);
        List<EventoOsProducaoLinhaProd> listEventoOsProducaoLinhaProd = new ArrayList<>();
        List<Dados> dados = new ArrayList<>();
        List<String> msgsErro = new LinkedList<>();
        List<String> msgsSucesso = new LinkedList<>();




            for (PreEventoOsLinhaProducao p : listEmbalagemProducao) {
                // Grouping matches on grade alone under ToolMethods.isEquals, so pre-events of the
                // same grade merge regardless of any other field.
                Optional<Dados> found = dados.stream().filter(i -> ToolMethods.isEquals(i.gradeCor, p.getGradeCor())).findFirst();
                Dados d;
                if (found.isPresent()) {
                    d = found.get();
                } else {
                    d = new Dados(p.getGradeCor(), new AtomicDouble());
                    dados.add(d);
                }
                d.qtdTotal.addAndGet(p.getQuantidade());
            }




        for (Dados d : dados) {
            // A grade with no sub-order adds an error and is skipped, and the remaining grades are
            // still processed so all failures are listed.
            SubdivisaoOSProdLinhaProd sub = serviceSubdivisaoOSProdLinhaProdImpl.getByGradeCor(d.gradeCor);
            if (sub == null) {
                msgsErro.add("Nenhum ordem/subos aberta encontrada para " + d.gradeCor);
                continue;
            }
            // Same arguments as packaging-based generation minus the lot: route's first phase
            // (throws if the phase list is empty), first event type, shift and defect type,
            // PRODUCAO production type and the summed quantity.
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
                    d.qtdTotal.doubleValue());


            listEventoOsProducaoLinhaProd.add(eventoOsProducaoLinhaProd);
            msgsSucesso.add("Evento gerado com sucesso para o produto " + sub.getGradeCor());
        }

        // Any error returns the messages with an empty event list and saves nothing.
        if (ToolMethods.isWithData(msgsErro)) {
            return new Result(msgsErro, msgsSucesso, new LinkedList<>());
        }

        List<EventoOsProducaoLinhaProd> evts = new LinkedList<>();
        for (EventoOsProducaoLinhaProd evt : listEventoOsProducaoLinhaProd) {
            // The shared validator is cleared before each event so errors found on the previous
            // event do not count against this one.
            validEventoOsProducaoLinhaProd.clearContainer();
            TempSaveObj<EventoOsProducaoLinhaProd> t = serviceEventoOsProducaoLinhaProdImpl.saveOrUpdateValidate(evt, validEventoOsProducaoLinhaProd);
            if (t.getStatus().isErro()) {
                // The first validation failure aborts the loop with the validator's error text,
                // leaving the remaining events unsaved.
                throw new ExceptionInvalidData("V.ERP.0428.014", t.getValidErrors().asString());
            }
            evts.add(evt);
        }
        // Reached only when msgsErro is empty, so the returned list holds every generated event in
        // grouping order.
        return new Result(msgsErro, msgsSucesso, evts);
    }

}
