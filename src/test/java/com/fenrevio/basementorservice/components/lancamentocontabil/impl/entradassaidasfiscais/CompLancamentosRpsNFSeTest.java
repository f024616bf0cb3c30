/*
 * Checks when CompLancamentosRpsNFSe skips posting an RPS. With a bare model that has no posting
 * setting, contabilizar returns null and attaches no batch. With a model set to post and a
 * parameter for the company's group, a first call yields entries. After the RPS is marked
 * cancelled, a second call returns null and leaves the attached batch with no entries.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoContaPessoa;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.PacotePlanoConta;
import com.fenrevio.basementor.model.vo.PacotePlanoContaItem;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Accounting of an RPS (NFS-e): an RPS whose model is not set to post gets no entries, nor does a
 * cancelled one, whose earlier entries are cleared.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompLancamentosRpsNFSeTest {

    @Autowired
    CompLancamentosRpsNFSe comp;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void anRpsWhoseModelLeavesPostingUnsetGetsNoEntries() throws Exception {
        Rps rps = new Rps();
        rps.setEmpresa(DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj()));
        rps.setUnidadeTomPrestRPS(new UnidadeFatTomPrestRPS());
        // A new ModeloRPS with nothing set leaves the posting option unset; nothing is saved in
        // this test.
        rps.setModeloRps(new ModeloRPS());
        rps.setDataEmissao(new Date());
        rps.setValorServico(1000.0);
        rps.setValorLiquidoNfse(1000.0);

        // Null is the result when nothing is posted, and the RPS gets no batch either.
        assertNull(comp.contabilizar(rps));
        assertNull(rps.getLoteContabil());
    }

    @Test
    void aCancelledRpsGetsNoEntries() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        PacotePlanoConta pacote = new PacotePlanoConta();
        // The package carries a debtor and a creditor account under these keys, each account named
        // after its key.
        for (String chave : new String[]{"PLANO_CONTA_DEVEDOR", "PLANO_CONTA_CREDOR"}) {
            PacotePlanoContaItem i = new PacotePlanoContaItem();
            i.setPacotePlanoConta(pacote);
            i.setChave(chave);
            i.setPlanoConta(FinFixtures.planoConta(chave));
            pacote.getItens().add(i);
        }
        ModeloRPS modelo = new ModeloRPS();
        // Contabilizar "1" is what sets this model apart from the bare one in the first test.
        modelo.setContabilizar("1");
        modelo.setEntradaSaida(1.0);
        ParametrizacaoCtbRPS param = new ParametrizacaoCtbRPS();
        // The parameter is tied to the company's group rather than to the company itself.
        param.setGrupoEmpresa(empresa.getGrupoEmpresa());
        param.setPacotePlanoConta(pacote);
        fx.save(pacote, modelo, param);
        TomadorPrestadorRps tomador = new TomadorPrestadorRps();
        // The taker's person carries its own asset account, set through GeracaoContaPessoa.
        tomador.setPessoa(DadosEmpresaTeste.novaPessoaFisica("TOMADOR DE SERVICO"));
        tomador.getPessoa().setContasPessoa(new GeracaoContaPessoa());
        tomador.getPessoa().getContasPessoa().setPlanoContaAtivo(FinFixtures.planoConta("TOMADOR"));
        UnidadeFatTomPrestRPS unidade = new UnidadeFatTomPrestRPS();
        unidade.setTomadorPrestadorRPS(tomador);
        Rps rps = new Rps();
        rps.setEmpresa(empresa);
        rps.setModeloRps(modelo);
        rps.setUnidadeTomPrestRPS(unidade);
        rps.setDataEmissao(new Date());
        rps.setValorServico(1000.0);
        rps.setValorLiquidoNfse(1000.0);
        // On the first pass the RPS is not cancelled, and the batch must have entries for the
        // cancelled pass below to clear.
        assertFalse(comp.contabilizar(rps).getLancamentos().isEmpty());

        rps.setStatus(EnumConstStatusRPS.RPS_CANCELADO.getValue());

        // Once the RPS is cancelled, the call returns null. The batch from the first call stays on
        // the RPS but is emptied.
        assertNull(comp.contabilizar(rps));
        assertTrue(rps.getLoteContabil().getLancamentos().isEmpty());
    }
}
