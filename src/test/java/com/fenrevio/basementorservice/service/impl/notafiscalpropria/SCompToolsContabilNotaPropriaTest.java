/*
 * Checks that SCompToolsContabilNotaPropria.atualizarPlanosConta gives a note's item the credit
 * account from the accounting parametrisation of the item's fiscal model. It also checks that the
 * note's fiscal book summary is then built on that account. The parametrisation is saved to the
 * database, while the note and its item stay in memory.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.PacotePlanoConta;
import com.fenrevio.basementor.model.vo.PacotePlanoContaItem;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalUF;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Reposting an own invoice with its accounts refreshed: the items take the accounts of the
 * accounting parametrisation of their fiscal model, and the note's fiscal book summary is rebuilt
 * on them.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompToolsContabilNotaPropriaTest {

    @Autowired
    SCompToolsContabilNotaPropria sComp;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void refreshedAccountsReachTheFiscalBookSummary() throws Exception {
        // The accounting data is saved through fx.save. The note, its item, the client and the
        // unit are never saved, so the method works on objects that are not stored.
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), cidade));
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        // The revenue account goes into the package under the key PLANO_CONTA_CREDOR. It is then
        // expected as the item's credit account, so that key is what ties the package entry to the
        // credit side.
        PlanoConta receita = FinFixtures.planoConta("RECEITA DE VENDAS");
        PacotePlanoConta pacote = new PacotePlanoConta();
        PacotePlanoContaItem credor = new PacotePlanoContaItem();
        credor.setPacotePlanoConta(pacote);
        credor.setChave("PLANO_CONTA_CREDOR");
        credor.setPlanoConta(receita);
        pacote.getItens().add(credor);
        PlanoContaGerencial gerencial = new PlanoContaGerencial();
        gerencial.setDescricao("VENDAS");
        ModeloFiscalIcms icms = new ModeloFiscalIcms();
        ModeloFiscal modelo = new ModeloFiscal();
        modelo.setDescricao("VENDA");
        modelo.setModeloFiscalIcms(icms);
        modelo.setOpcaoContabilizacao((short) 1);
        ParametrizacaoCtbModFiscal param = new ParametrizacaoCtbModFiscal();
        param.setGrupoEmpresa(empresa.getGrupoEmpresa());
        param.setPacotePlanoConta(pacote);
        param.setPlanoContaGerencial(gerencial);
        param.setNaoContabilizarDebCred((short) 1);
        // The parametrisation belongs to the company's group and is linked to both the model and
        // the state of the city. Company and client share that city, so its state matches from
        // either side.
        ParamCtbModFiscalModeloFiscal porModelo = new ParamCtbModFiscalModeloFiscal();
        porModelo.setModeloFiscal(modelo);
        porModelo.setParametrizacaoCtbModFiscal(param);
        param.getModelosFiscais().add(porModelo);
        ParamCtbModFiscalUF porUf = new ParamCtbModFiscalUF();
        porUf.setUnidadeFederativa(cidade.getUf());
        porUf.setParametrizacaoCtbModFiscal(param);
        param.getUfs().add(porUf);
        NaturezaOperacao natureza = new NaturezaOperacao();
        natureza.setEntradaSaida((short) 1);
        // Each link is added to its owner's collection before saving: the package holds its item,
        // and the parametrisation holds its model and state links.
        fx.save(pacote, gerencial, icms, modelo, param, natureza);

        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setPessoa(fx.pessoa("Cliente", fx.cnpjUnico(), cidade));
        unidade.setCliente(new Cliente());
        unidade.getCliente().setPessoa(unidade.getPessoa());
        unidade.getCliente().setFaturamento(new ClienteFaturamento());
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.setEmpresa(empresa);
        nota.setUnidadeFatCliente(unidade);
        nota.setNaturezaOperacao(natureza);
        nota.setModeloDocFiscal(new ModeloDocFiscal());
        nota.setDataEmissaoNota(new Date());
        nota.setNumeroNota(1);
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setNotaFiscalPropria(nota);
        item.setModeloFiscal(modelo);
        item.setProduto(new Produto());
        // The book entry starts from zerado, and only its total of 100 is set; that 100 is the
        // total the summary is expected to carry.
        item.setItemNotaLivroFiscal(DadosTeste.zerado(new ItemNotaLivroFiscal()));
        item.getItemNotaLivroFiscal().setValorTotal(100.0);
        nota.getItensNotaPropria().add(item);

        // Called on the unsaved note.
        sComp.atualizarPlanosConta(nota, true);

        assertEquals(receita.getIdentificador(), item.getPlanoContaCred().getIdentificador());
        // One item with one account gives a single summary entry, which carries that account and
        // the item's 100.
        assertEquals(1, nota.getLivrosFiscais().size());
        assertEquals(receita.getIdentificador(), nota.getLivrosFiscais().get(0).getPlanoConta().getIdentificador());
        assertEquals(100.0, nota.getLivrosFiscais().get(0).getValorTotal(), 0.001);
    }
}
