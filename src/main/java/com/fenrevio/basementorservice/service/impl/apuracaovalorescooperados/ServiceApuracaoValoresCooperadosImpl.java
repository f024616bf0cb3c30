/*
 * Service for ApuracaoValoresCooperados records. It flags items whose titles had account debits
 * generated, answers whether such a debit exists for a title, removes a settlement group from an
 * apuracao, and runs the period computation. The computation goes to a new
 * AuxApuracaoValoresCooperados built from the injected title and client services, with financial
 * options loaded from shared data for the company.
 */
package com.fenrevio.basementorservice.service.impl.apuracaovalorescooperados;

import com.fenrevio.basementor.model.vo.ApuracaoValoresCooperados;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.ItemApuracaoValoresCooperados;
import com.fenrevio.basementor.model.vo.ItemTituloApuracCooperado;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.TipoCooperado;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoValoresCooperadosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.grupodebaixa.ServiceGrupoDeBaixaImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceApuracaoValoresCooperadosImpl extends ServiceGenericEntityImpl<ApuracaoValoresCooperados, Long, DaoApuracaoValoresCooperadosImpl> {

    public ServiceApuracaoValoresCooperadosImpl(DaoApuracaoValoresCooperadosImpl dao) {
        super(dao);
    }

    /**
     * These two are field-injected, so they are set only after construction; the helper built in
     * apuracarValoresCooperadoPorPeriodo needs both.
     */
    @Autowired
    ServiceClienteImpl serviceCliente;
    @Autowired
    ServiceTituloImpl serviceTitulo;

    /**
     * For each title, finds its apuracao and sets debitoContaGerado on every item that lists that
     * title; the break only leaves the inner loop, so the other items are still checked. Titles
     * with no apuracao are skipped, each apuracao is collected once (by equals), and all are saved
     * in one saveOrUpdate call.
     */
    public void findApuracaoAndSetGerouDebContaByTitulos(List<Titulo> listTitulos, Short debitoContaGerado){
        List<ApuracaoValoresCooperados> ret = new ArrayList<ApuracaoValoresCooperados>();
        for(Titulo t : listTitulos){
            ApuracaoValoresCooperados ap = getDao().findApuracaoByTitulo(t);

            if(ToolMethods.isEquals(ap, null)){
                continue;
            }

            for(ItemApuracaoValoresCooperados v : ap.getValoresCooperados()){
                for(ItemTituloApuracCooperado item : v.getTitulos()){
                    if(ToolMethods.isEquals(item.getTitulo(), t)  ){
                        v.setDebitoContaGerado(debitoContaGerado);
                        break;
                    }
                }
            }

            if(!ret.contains(ap)){
                ret.add(ap);
            }
        }

        // No save happens when no apuracao was found for any of the titles.
        if(!ToolMethods.isWithData(ret)){
            return;
        }

        saveOrUpdate(ret);

    }

    public boolean existDebitoContaGeradoByTitulo(Titulo titulo) {
        return getDao().debitoContaGerado(titulo);
    }

    /**
     * pagRec 1 selects the receipt settlement group and any other value the payment one. The
     * reference is cleared and the apuracao saved before the group is deleted, in one transaction
     * joined or started by REQUIRED, so a runtime exception in the delete also rolls back the
     * save.
     */
    @Transactional(propagation = Propagation.REQUIRED)
    public ApuracaoValoresCooperados excluirBaixaRecebimentoPagamento(ApuracaoValoresCooperados apuracaoValoresCooperados, Short pagRec) {
        GrupoDeBaixa grupoDeBaixa;
        if (isEquals(pagRec, (short) 1)) {
            grupoDeBaixa = apuracaoValoresCooperados.getGrupoBaixaRecebimento();
            apuracaoValoresCooperados.setGrupoBaixaRecebimento(null);
        } else {
            grupoDeBaixa = apuracaoValoresCooperados.getGrupoBaixaPagamento();
            apuracaoValoresCooperados.setGrupoBaixaPagamento(null);
        }
        ApuracaoValoresCooperados apuracao = getGenericDao().saveOrUpdate(apuracaoValoresCooperados);
        // The group service is fetched from the application context at call time rather than
        // injected.
        ServiceGrupoDeBaixaImpl serviceGrupoDeBaixaImpl = Context.get(ServiceGrupoDeBaixaImpl.class);
        serviceGrupoDeBaixaImpl.delete(grupoDeBaixa);
        return apuracao;
    }

    /**
     * Takes the same parameters as the helper except opcoesFinanceiras, which is loaded here for
     * the company; a new helper is built on each call, so no state carries over between
     * computations.
     */
    public List<ItemApuracaoValoresCooperados> apuracarValoresCooperadoPorPeriodo(
            Date dataVencimentoInicial, Date dataVencimentoFinal,Empresa empresa, TipoCooperado tipoCooperado,
            ClassificacaoClientes classificacaoClientes, CategoriaPessoa categoriaPessoa, Short tipoApuracao,
            Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos, UnidadeFatCliente unidadeFatCliente,
            Short naoApurarTitulosPeriodoAnterior, Short tipoCliente, Short utilizarClassificacaoTitulo) throws ExceptionInvalidData {
        return new AuxApuracaoValoresCooperados(serviceTitulo, serviceCliente).
        		apuracarValoresCooperadoPorPeriodo(
                        dataVencimentoInicial, dataVencimentoFinal
                        ,empresa, tipoCooperado, getSharedData().getOpcoesFinanceiras(empresa)
                        ,classificacaoClientes, categoriaPessoa, tipoApuracao, dataEmissaoInicial, dataEmissaoFinal,
                        meiosPagamentos, unidadeFatCliente, naoApurarTitulosPeriodoAnterior, tipoCliente, utilizarClassificacaoTitulo
                );
    }

}
