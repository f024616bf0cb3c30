/*
 * Checks the entries that CompLancamentosSaidasFiscais and the routing component
 * CompLancamentosEntradaSaidaFiscais produce for an own invoice. The nota helper saves a full
 * posting setup and returns an unsaved one-item note. It stores the accounts and options it
 * created in fields that the tests compare against. Entries are found in the result by their
 * value, so each amount in the setup is distinct: 1.0 for municipal IBS, 2.0 for LEI 10833 and
 * 100.0 for the item's base.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIbs;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.PacotePlanoConta;
import com.fenrevio.basementor.model.vo.PacotePlanoContaItem;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalUF;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Accounting of an own invoice: an item of a fiscal model set to be posted gets its entries, each
 * tax (municipal IBS, LEI 10833) on the accounts of its package.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompLancamentosSaidasFiscaisTest {

    @Autowired
    CompLancamentosSaidasFiscais comp;

    /**
     * The third test goes through this component instead of calling the outgoing one directly.
     */
    @Autowired
    CompLancamentosEntradaSaidaFiscais roteador;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Sets the link on both sides: the item points at the package and is also added to the
     * package's own list.
     */
    PacotePlanoContaItem item(PacotePlanoConta pacote, String chave, PlanoConta pc) {
        PacotePlanoContaItem i = new PacotePlanoContaItem();
        i.setPacotePlanoConta(pacote);
        i.setChave(chave);
        i.setPlanoConta(pc);
        pacote.getItens().add(i);
        return i;
    }

    /**
     * Filled by each nota call and read by the test that made it; a second call replaces them.
     */
    PlanoConta despesa;
    PlanoConta aRecolher;
    PlanoConta lei10833;
    OpcoesContabeis op;

    /**
     * A note of 100.00 with 1.00 of municipal IBS to a customer of the same state, under a
     * package with the municipal IBS accounts and the LEI 10833 and FUNRURAL debtor accounts;
     * naoContabilizarDebCred 1 leaves out the main entry.
     */
    NotaFiscalPropria nota(short entradaSaida, short naoContabilizarDebCred) {
        // Each call builds a separate company and customer with unique CNPJs, both in the same
        // city.
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), cidade));
        // The options returned here are what gerarLancamentos and contabilizar receive.
        op = DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        despesa = FinFixtures.planoConta("IBS MUNICIPAL DESPESA");
        aRecolher = FinFixtures.planoConta("IBS MUNICIPAL A RECOLHER");
        PacotePlanoConta pacote = new PacotePlanoConta();
        item(pacote, "PLANO_CONTA_DEVEDOR_IBS_MUN", despesa);
        item(pacote, "PLANO_CONTA_CREDOR_IBS_MUN", aRecolher);
        lei10833 = FinFixtures.planoConta("LEI 10833 DESPESA");
        item(pacote, "PLANO_CONTA_DEVEDOR_LEI10833", lei10833);
        item(pacote, "PLANO_CONTA_DEVEDOR_FUNRURAL", FinFixtures.planoConta("FUNRURAL DESPESA"));
        ModeloFiscalIcms icms = new ModeloFiscalIcms();
        ModeloFiscal modelo = new ModeloFiscal();
        modelo.setDescricao("VENDA");
        modelo.setModeloFiscalIcms(icms);
        // Option 1 marks the fiscal model to be posted.
        modelo.setOpcaoContabilizacao((short) 1);
        ParametrizacaoCtbModFiscal param = new ParametrizacaoCtbModFiscal();
        param.setGrupoEmpresa(empresa.getGrupoEmpresa());
        param.setPacotePlanoConta(pacote);
        param.setNaoContabilizarDebCred(naoContabilizarDebCred);
        ParamCtbModFiscalModeloFiscal porModelo = new ParamCtbModFiscalModeloFiscal();
        porModelo.setModeloFiscal(modelo);
        porModelo.setParametrizacaoCtbModFiscal(param);
        param.getModelosFiscais().add(porModelo);
        // The parameter is limited to this fiscal model and to the state of the shared city.
        ParamCtbModFiscalUF porUf = new ParamCtbModFiscalUF();
        porUf.setUnidadeFederativa(cidade.getUf());
        porUf.setParametrizacaoCtbModFiscal(param);
        param.getUfs().add(porUf);
        NaturezaOperacao natureza = new NaturezaOperacao();
        // The tax tests pass 1 as entradaSaida and the main-entry test passes 0.
        natureza.setEntradaSaida(entradaSaida);
        // The package, ICMS part and model are saved alongside the parameter and nature that refer
        // to them.
        fx.save(pacote, icms, modelo, param, natureza);

        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setPessoa(fx.pessoa("Cliente", fx.cnpjUnico(), cidade));
        unidade.setCliente(new Cliente());
        unidade.getCliente().setPessoa(unidade.getPessoa());
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.setEmpresa(empresa);
        nota.setUnidadeFatCliente(unidade);
        nota.setNaturezaOperacao(natureza);
        nota.setDataEmissaoNota(new Date());
        nota.setNumeroNota(1);
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setNotaFiscalPropria(nota);
        item.setModeloFiscal(modelo);
        item.setProduto(new Produto());
        // Only the total, 100.0, is set on the fiscal-book item after DadosTeste.zerado.
        item.setItemNotaLivroFiscal(DadosTeste.zerado(new ItemNotaLivroFiscal()));
        item.getItemNotaLivroFiscal().setValorTotal(100.0);
        item.setImpostoIBS(new ItemNotaPropriaIbs());
        // This 1.0 of municipal IBS is the amount the first test searches for.
        item.getImpostoIBS().setValorIBSMun(1.0);
        nota.getItensNotaPropria().add(item);
        return nota;
    }

    @Test
    void municipalIbsIsDebitedAndCreditedOnItsOwnAccounts() throws Exception {
        // With naoContabilizarDebCred 1 the main entry is left out, so the 1.0 entry found is the
        // IBS one.
        NotaFiscalPropria nota = nota((short) 1, (short) 1);

        List<Lancamento> l = comp.gerarLancamentos(nota, op).getLancamentos();

        // The first entry of 1.0 must debit the IBS expense and credit the IBS payable account. If
        // none is found, the assertion shows the whole list.
        Lancamento ibs = l.stream().filter(x -> x.getValor() == 1.0).findFirst().orElseThrow(() -> new AssertionError(String.valueOf(l)));
        assertEquals(despesa.getIdentificador(), ibs.getPlanoContaDeb().getIdentificador());
        assertEquals(aRecolher.getIdentificador(), ibs.getPlanoContaCred().getIdentificador());
    }

    @Test
    void lei10833IsDebitedOnItsOwnAccount() throws Exception {
        NotaFiscalPropria nota = nota((short) 1, (short) 1);
        // Adds 2.0 of LEI 10833 so its entry can be told apart from the 1.0 IBS entry.
        nota.getItensNotaPropria().get(0).getItemNotaLivroFiscal().setVrLei10833(2.0);

        List<Lancamento> l = comp.gerarLancamentos(nota, op).getLancamentos();

        // Only the debit account is checked; the package gives LEI 10833 a debtor account only.
        Lancamento lei = l.stream().filter(x -> x.getValor() == 2.0).findFirst().orElseThrow(() -> new AssertionError(String.valueOf(l)));
        assertEquals(lei10833.getIdentificador(), lei.getPlanoContaDeb().getIdentificador());
    }

    @Test
    void anEntryNoteItemOfAModelSetToBePostedGetsItsMainEntry() throws Exception {
        // Direction 0 with naoContabilizarDebCred 0 keeps the main entry.
        NotaFiscalPropria nota = nota((short) 0, (short) 0);
        PlanoConta estoque = FinFixtures.planoConta("ESTOQUE");
        PlanoConta devolucoes = FinFixtures.planoConta("DEVOLUCOES");
        // The 100.0 entry is expected on the item's own debit and credit accounts set here.
        nota.getItensNotaPropria().get(0).setPlanoContaDeb(estoque);
        nota.getItensNotaPropria().get(0).setPlanoContaCred(devolucoes);

        // The note goes through the routing component with direction 0.
        List<Lancamento> l = roteador.contabilizar(nota, op).getLancamentos();

        // 100.0 is the item total, so the entry with that value is the main one; its debit must be
        // ESTOQUE and its credit DEVOLUCOES.
        Lancamento base = l.stream().filter(x -> x.getValor() == 100.0).findFirst().orElseThrow(() -> new AssertionError(String.valueOf(l)));
        assertEquals(estoque.getIdentificador(), base.getPlanoContaDeb().getIdentificador());
        assertEquals(devolucoes.getIdentificador(), base.getPlanoContaCred().getIdentificador());
    }
}
