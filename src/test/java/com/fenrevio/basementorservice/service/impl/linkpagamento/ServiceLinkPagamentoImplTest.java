/*
 * Tests one payment link through its whole cycle. A receivable and a service configuration keyed
 * INTEGRACAO_ASAAS are saved. gerarLinkPagamento then creates the remote charge and stores the
 * link under its sync code. The test pays the charge directly on the remote side, and
 * sincronizarLinkPagamento reads that back, changing the link's status and creating the title's
 * settlement. The order matters: the sync has nothing to settle until the payment is posted.
 */
package com.fenrevio.basementorservice.service.impl.linkpagamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LinkPagamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Payment links: a title's Pix charge is created at Asaas (stand-in, 127.0.0.1:18112) for its
 * payer and stored as the title's link; once the payer pays it, syncing the link marks it received
 * and settles the title into the configured account.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLinkPagamentoImplTest {

    @Autowired
    ServiceLinkPagamentoImpl serviceLink;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Adds one key/value item to config and links it both ways, so the item is reachable from the
     * configuration that is saved.
     */
    private static ConfigServicosTercItem item(ConfigServicosTerceiros c, String chave, String valor) {
        ConfigServicosTercItem i = new ConfigServicosTercItem();
        i.setItem(chave);
        i.setValor(valor);
        i.setConfigServicosTerceiros(c);
        c.getItensConfig().add(i);
        return i;
    }

    /**
     * Calls the remote service's test endpoints: a GET when json is null, otherwise a POST of
     * json.
     */
    private static String asaas(String path, String json) {
        String url = "http://127.0.0.1:18112" + path;
        return json == null ? FixturesGestao.httpGet(url) : FixturesGestao.httpPost(url, json);
    }

    @Test
    void pixLinkIsCreatedPaidAndSettlesTheTitle() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("RJ");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        ContaValores conta = fx.contaValor(empresa, "461", "0001", fx.unico());
        CarteiraCobranca carteira = fx.carteira(empresa, conta, "1", "1");
        // Due ten days from now, so the title is not overdue when the charge is created.
        Date vencimento = Date.from(LocalDate.now().plusDays(10).atStartOfDay(ZoneId.systemDefault()).toInstant());
        Titulo titulo = fx.comOpcoesDeBaixa(fx.tituloReceber(empresa, cliente, carteira, 150.0, vencimento));
        ConfigServicosTerceiros config = new ConfigServicosTerceiros();
        config.setChave("INTEGRACAO_ASAAS");
        item(config, "CHAVE_ACESSO", "token-" + fx.unico());
        item(config, "PRODUCAO", "0");
        item(config, "DESABILITAR_ENVIO_NOTIFICACOES_CLIENTE_CADASTRADO", "1");
        // ID_EMPRESAS and ID_CONTA_VALOR tie the configuration to this company and name the
        // account that the settlement goes into.
        item(config, "ID_EMPRESAS", String.valueOf(empresa.getIdentificador()));
        item(config, "ID_CONTA_VALOR", String.valueOf(conta.getIdentificador()));
        fx.save(config);

        LinkPagamento link = new LinkPagamento();
        link.setTitulo(titulo);
        link.setEmpresa(empresa);
        link.setFormaPagamento((short) 4);
        // The sync code returned with the link identifies the remote charge. It is used below to
        // reload the link and to address the charge on the remote side.
        String cobranca = serviceLink.gerarLinkPagamento(link, empresa).getCodigoSincronizacao();

        // Reloaded by sync code to check what was stored: the link URL, the title's value of
        // 150.0, and the title.
        link = serviceLink.findByCodigoSincronizacao(cobranca);
        assertNotNull(link.getLinkPagamento());
        assertEquals(150.0, link.getValorTotal(), 0.001);
        assertEquals(titulo.getIdentificador(), link.getTitulo().getIdentificador());
        String estado = asaas("/stub/state", null);
        // The remote state must hold the charge and carry the title id as externalReference; the
        // whole state is the failure message.
        assertTrue(estado.contains(cobranca) && estado.contains("\"externalReference\":\"" + titulo.getIdentificador() + "\""), estado);

        // Posts a payment of the full 150.0, dated today, to the charge, as the payer would.
        asaas("/stub/payments/" + cobranca + "/receive", "{\"value\":150.0,\"date\":\"" + LocalDate.now() + "\"}");
        serviceLink.sincronizarLinkPagamento(link.getIdentificador());

        LinkPagamento recebido = serviceLink.get(link.getIdentificador());
        // Status 3 is what the sync is expected to set once the charge is paid.
        assertEquals((short) 3, recebido.getStatus());
        // Settlements are queried by title id in a fresh transaction, so the count reflects stored
        // rows.
        List<BaixaTitulo> baixas = fx.tx(() -> sessionFactory.getCurrentSession()
                .createQuery("from BaixaTitulo b where b.titulo.identificador = :id", BaixaTitulo.class)
                .setParameter("id", titulo.getIdentificador()).getResultList());
        // The sync must settle the title exactly once.
        assertEquals(1, baixas.size());
    }
}
