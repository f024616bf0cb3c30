/*
 * Gathers payment receipts from two sources, a Pix query service and a boleto query service, and
 * combines them into a single WebDTOResult. In every combining method the boleto result merges in
 * the Pix result. The search can run over a date range, over a list of boletos, or with no
 * arguments. A search by title ids first turns each id into its active boleto and records an error
 * for each id that has none. The async variants run the same searches and return only the result's
 * string form.
 */
package com.fenrevio.basementorservice.service.impl.baixatitulo;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.boletotitulo.SCompConsultaBoletosAPI;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.pix.SCompConsultaPixAPI;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class SCompConsultaRecebimentosAPI extends ServiceGenericImpl {

    final ServiceBoletoTituloImpl serviceBoletoTituloImpl;
    final SCompConsultaPixAPI serviceConsultaPix;
    final SCompConsultaBoletosAPI serviceConsultaBoletosAPI;

    public SCompConsultaRecebimentosAPI(ServiceBoletoTituloImpl serviceBoletoTituloImpl, SCompConsultaPixAPI serviceConsultaPix, SCompConsultaBoletosAPI serviceConsultaBoletosAPI) {
        this.serviceBoletoTituloImpl = serviceBoletoTituloImpl;
        this.serviceConsultaPix = serviceConsultaPix;
        this.serviceConsultaBoletosAPI = serviceConsultaBoletosAPI;
    }

    /**
     * Date-range search: both services get the same interval, and the boleto result takes in the
     * Pix result.
     */
    public WebDTOResult<List<WebDTOResult>> consultarRecebimentos(Date dtInicial, Date dtFinal) throws ExceptionBase {
        WebDTOResult resultPix = serviceConsultaPix.consultarRecebimentos(dtInicial, dtFinal);
        WebDTOResult resultBoleto = serviceConsultaBoletosAPI.consultarRecebimentos(dtInicial, dtFinal);
        return resultBoleto.merge(resultPix);
    }

    @Async
    public CompletableFuture<String> consultarRecebimentosTitulosAsync(Date dataInicial, Date dataFinal, Long[] idsTitulo) throws ExceptionBase {
        WebDTOResult res = consultarRecebimentosTitulos(dataInicial, dataFinal, idsTitulo);
        return CompletableFuture.completedFuture(res.toString());
    }

    /**
     * Despite its name, this overload takes no title ids and runs the plain date-range search of
     * both sources.
     */
    @Async
    public CompletableFuture<String> consultarRecebimentosTitulosAsync(Date dataInicial, Date dataFinal) throws ExceptionBase {
        WebDTOResult res = consultarRecebimentos(dataInicial, dataFinal);
        return CompletableFuture.completedFuture(res.toString());
    }

    /**
     * Searches receipts for specific titles, for example ids {5, 9} where only 5 has an active
     * boleto. Boleto 5 is queried, and the result also carries error E.ERP.2033.003 for id 9.
     */
    public WebDTOResult<List<WebDTOResult>> consultarRecebimentosTitulos(Date dataInicial, Date dataFinal, Long[] idsTitulo) throws ExceptionBase {
        // A null array becomes empty, so the loop is skipped and an empty boleto list is passed on
        // rather than failing.
        if (idsTitulo == null) {
            idsTitulo = new Long[]{};
        }
        WebDTOResult result = new WebDTOResult();
        List<BoletoTitulo> boletos = new LinkedList<>();
        for (Long idTitulo : idsTitulo) {
            BoletoTitulo found = serviceBoletoTituloImpl.getBoletoAtivo(idTitulo);
            if (found == null) {
                result.addErroMessage("E.ERP.2033.003", MessagesBaseMentor.getErrorMsg("E.ERP.2033.003", idTitulo));
            } else {
                boletos.add(found);
            }
        }
        // The per-id lookup errors are merged into the query result last, so callers see both the
        // receipts and the missing-title errors.
        WebDTOResult res = consultarRecebimentos(dataInicial, dataFinal, boletos);
        return res.merge(result);
    }

    /**
     * Only the Pix query uses the dates. The boleto query is driven by the boleto list alone.
     */
    public WebDTOResult<List<WebDTOResult>> consultarRecebimentos(Date dataInicial, Date dataFinal, List<BoletoTitulo> bols) throws ExceptionBase {
        WebDTOResult resultPix = serviceConsultaPix.consultarRecebimentos(dataInicial, dataFinal, bols);
        WebDTOResult resultBoleto = serviceConsultaBoletosAPI.consultarRecebimentos(bols);
        return resultBoleto.merge(resultPix);
    }

    /**
     * Runs both queries with no arguments, leaving any filtering to each query service.
     */
    public WebDTOResult<List<WebDTOResult>> consultarRecebimentos() throws ExceptionBase {
        WebDTOResult resultPix = serviceConsultaPix.consultarRecebimentos();
        WebDTOResult resultBoleto = serviceConsultaBoletosAPI.consultarRecebimentos();
        return resultBoleto.merge(resultPix);
    }

}
