/*
 * Fetches a currency quote from the DocCotacaoMoedaBancoCentral client and stores it through
 * ServiceCotacaoMoedaImpl, then returns the stored record. Both lookup methods follow the same
 * upsert path. They first look for an existing quote for the currency and quote date, create one
 * stamped with the current time if none is found, then overwrite its value and save it.
 * Collaborators are fetched from ConfApplicationContext on each call rather than injected.
 */
package com.fenrevio.basementorservice.components.cotacaomoedabancocentral;

import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorclientwebservices.components.DocCotacaoMoedaBancoCentral;
import com.fenrevio.basementorexceptions.exceptions.impl.moeda.ExceptionCotacaoMoeda;
import com.fenrevio.basementorservice.service.impl.cotacaomoeda.ServiceCotacaoMoedaImpl;
import com.fenrevio.basementorservice.service.impl.moeda.ServiceMoedaImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CompCotacaoMoedaBancoCentral {

    /**
     * Asks the client for the latest quote of the currency's code and keys the stored record on
     * the quote date the client reports. A null reply returns null and saves nothing.
     */
    public CotacaoMoeda consultarCotacao(Moeda moeda) throws ExceptionCotacaoMoeda {
        DocCotacaoMoedaBancoCentral docCotacao = ConfApplicationContext.getBean(DocCotacaoMoedaBancoCentral.class);
        ServiceCotacaoMoedaImpl serviceCotacao = ConfApplicationContext.getBean(ServiceCotacaoMoedaImpl.class);

        CotacaoMoeda cotBC = docCotacao.getUltCotacao(moeda.getCodModedaBC());
        if (cotBC != null) {
            CotacaoMoeda cot = serviceCotacao.get(moeda, cotBC.getDataCotacao());
            if (cot == null) {
                cot = new CotacaoMoeda();
                cot.setDataCadastro(new Date());
                cot.setDataCotacao(cotBC.getDataCotacao());
                cot.setMoeda(moeda);
            }
            // Runs for new and existing records alike, so an already stored quote for that date
            // has its value refreshed.
            cot.setValor(cotBC.getValor());

            serviceCotacao.saveOrUpdate(cot);
            return cot;
        }
        return null;
    }

    /**
     * Asks for the quote on a specific date, which is converted to a string by ToolDate.dateToStr.
     * A null, zero or negative value counts as no quote: for example 0.0 returns null and nothing
     * is saved.
     */
    public CotacaoMoeda consultarValorCotacao(Moeda moeda, Date data) throws ExceptionCotacaoMoeda {
        DocCotacaoMoedaBancoCentral docCotacao = ConfApplicationContext.getBean(DocCotacaoMoedaBancoCentral.class);
        ServiceCotacaoMoedaImpl serviceCotacao = ConfApplicationContext.getBean(ServiceCotacaoMoedaImpl.class);

        Double valor = docCotacao.getValor(moeda.getCodModedaBC(), ToolDate.dateToStr(data));
        if (valor != null && valor > 0) {
            CotacaoMoeda cot = serviceCotacao.get(moeda, data);
            if (cot == null) {
                cot = new CotacaoMoeda();
                cot.setDataCadastro(new Date());
                // Stores the requested date, not a date coming from the client.
                cot.setDataCotacao(data);
                cot.setMoeda(moeda);
            }
            cot.setValor(valor);
            serviceCotacao.saveOrUpdate(cot);
            return cot;
        }
        return null;
    }

    /**
     * Resolves the currency by id through ServiceMoedaImpl and delegates to the latest-quote
     * lookup.
     */
    public CotacaoMoeda consultarCotacao(Long idMoeda) throws ExceptionCotacaoMoeda {
        ServiceMoedaImpl serviceMoeda = ConfApplicationContext.getBean(ServiceMoedaImpl.class);
        return consultarCotacao(serviceMoeda.get(idMoeda));
    }

}
