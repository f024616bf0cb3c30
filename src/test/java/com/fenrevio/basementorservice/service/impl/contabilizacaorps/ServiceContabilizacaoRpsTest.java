/*
 * Creates a fresh company with accounting options, four analytic accounts and a parametrization
 * mapping the client, revenue and withheld income-tax accounts. It then calls contabilizar on
 * unsaved RPS objects and reads the accounts and batch it attaches to each RPS. First an RPS of
 * 1000 with 100 income tax withheld and 900 net is accounted. Next an RPS with ISS but no ISS
 * accounts must be refused, and that same RPS under a non-accounting model gets no batch. Finally
 * the first RPS is cancelled and accounted again. That last step relies on lote still holding the
 * batch object from the first run, so the steps must stay in this order.
 */
package com.fenrevio.basementorservice.service.impl.contabilizacaorps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRPS;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.modelorps.ServiceModeloRPSImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbrps.ServiceParametrizacaoCtbRPSImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Accounting of fiscal documents, RPS/NFS-e: an issued RPS of a model to be accounted gets a
 * batch with the service total on the revenue account, the net value on the client account and
 * each withheld tax on the accounts of the parametrization; a tax without accounts is refused; a
 * cancelled RPS gets no batch and its earlier entries are cleared.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceContabilizacaoRpsTest {

    @Autowired
    ServiceContabilizacaoRps serviceContabilizacao;

    @Autowired
    ServiceParametrizacaoCtbRPSImpl serviceParam;

    @Autowired
    ServiceModeloRPSImpl serviceModelo;

    @Autowired
    ServicePlanoContaImpl servicePlanoConta;

    /**
     * Saves an analytic account with a random ten-digit code, so runs do not clash on the code.
     * The object returned by saveOrUpdate carries the identifier that total compares.
     */
    PlanoConta conta() {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(String.valueOf(ThreadLocalRandom.current().nextLong(1111111111L, 9999999999L)));
        pc.setDescricao("CONTA");
        pc.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        return servicePlanoConta.saveOrUpdate(pc);
    }

    /**
     * Sums the values of the batch entries whose debit account (debito true) or credit account
     * matches pc by identifier, skipping entries with no account on that side. For example, a
     * single entry crediting receita for 1000 gives total(lote, receita, false) = 1000.0.
     */
    static double total(LoteContabil lote, PlanoConta pc, boolean debito) {
        return lote.getLancamentos().stream().filter(l -> {
            PlanoConta c = debito ? l.getPlanoContaDeb() : l.getPlanoContaCred();
            return c != null && pc.getIdentificador().equals(c.getIdentificador());
        }).mapToDouble(Lancamento::getValor).sum();
    }

    @Test
    void issuedRpsIsPostedWithItsWithheldTaxes() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        OpcoesContabeis opcoes = DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        PlanoConta cliente = conta();
        PlanoConta receita = conta();
        PlanoConta irrfDevedora = conta();
        PlanoConta irrfCredora = conta();

        ModeloRPS modelo = new ModeloRPS();
        // "1" marks this model as one to be accounted; the later model uses "0" to post nothing.
        modelo.setContabilizar("1");
        modelo.setEntradaSaida(1.0);
        modelo = serviceModelo.saveOrUpdate(modelo);
        ParametrizacaoCtbRPS param = new ParametrizacaoCtbRPS();
        param.setGrupoEmpresa(empresa.getGrupoEmpresa());
        param.setContaDebito(cliente);
        param.setContaCredito(receita);
        param.setContaIRRF(irrfDevedora);
        param.setContaIRRFCredora(irrfCredora);
        // beforeSave runs before saveOrUpdate, matching how the parametrization is saved from its
        // form.
        serviceParam.beforeSave(param);
        serviceParam.saveOrUpdate(param);

        TomadorPrestadorRps tomador = new TomadorPrestadorRps();
        tomador.setPessoa(DadosEmpresaTeste.novaPessoaFisica("TOMADOR DE SERVICO"));
        UnidadeFatTomPrestRPS unidade = new UnidadeFatTomPrestRPS();
        unidade.setTomadorPrestadorRPS(tomador);
        Rps rps = new Rps();
        rps.setEmpresa(empresa);
        rps.setModeloRps(modelo);
        rps.setUnidadeTomPrestRPS(unidade);
        rps.setDataEmissao(new Date());
        rps.setValorServico(1000.0);
        rps.setValorIr(100.0);
        rps.setValorLiquidoNfse(900.0);

        // contabilizar fills in the RPS itself: the debit account, credit account and batch are
        // read from rps afterwards, not from a return value.
        serviceContabilizacao.contabilizar(rps, opcoes, (short) 1);
        assertEquals(cliente.getIdentificador(), rps.getPlanoContaDeb().getIdentificador());
        assertEquals(receita.getIdentificador(), rps.getPlanoContaCred().getIdentificador());
        LoteContabil lote = rps.getLoteContabil();
        // The service total of 1000 is credited to revenue and the net 900 debited to the client.
        // The withheld 100 is debited to one IRRF account and credited to the other.
        assertEquals(1000.0, total(lote, receita, false));
        assertEquals(900.0, total(lote, cliente, true));
        assertEquals(100.0, total(lote, irrfDevedora, true));
        assertEquals(100.0, total(lote, irrfCredora, false));

        // ISS withheld without accounts in the parametrization
        Rps comIss = new Rps();
        comIss.setEmpresa(empresa);
        comIss.setModeloRps(modelo);
        comIss.setUnidadeTomPrestRPS(unidade);
        comIss.setDataEmissao(new Date());
        comIss.setValorServico(1000.0);
        comIss.setValorIss(50.0);
        comIss.setValorLiquidoNfse(950.0);
        // Service 1000, ISS 50 and net 950; the parametrization has IRRF accounts but none for
        // ISS, so the call must throw ExceptionParametrizacao.
        assertThrows(ExceptionParametrizacao.class, () -> serviceContabilizacao.contabilizar(comIss, opcoes, (short) 1));

        // a model not to be accounted posts nothing
        ModeloRPS naoContabil = new ModeloRPS();
        naoContabil.setContabilizar("0");
        naoContabil.setEntradaSaida(1.0);
        comIss.setModeloRps(serviceModelo.saveOrUpdate(naoContabil));
        // comIss now points to the saved model with "0", so this run leaves its batch null.
        serviceContabilizacao.contabilizar(comIss, opcoes, (short) 0);
        assertNull(comIss.getLoteContabil());

        // a cancelled RPS posts nothing and its earlier batch is unlinked, emptied
        rps.setStatus(EnumConstStatusRPS.RPS_CANCELADO.getValue());
        serviceContabilizacao.contabilizar(rps, opcoes, (short) 1);
        assertNull(rps.getLoteContabil());
        // lote still refers to the batch from the first run, so its entry list can be checked as
        // empty even though the RPS no longer links to it.
        assertTrue(lote.getLancamentos().isEmpty());
    }
}
