/*
 * Builds a payments workspace with its auth, bank and ERP options, saves it and syncs it with the
 * bank through atualizarInserirWorkspaceBanco; the test stops early if the bank's workspace id did
 * not come back. Two slips for one unique payer document are then registered at the bank server's
 * "/stub/dda" path, and consultaDDA is run with no arguments. The stored
 * DebitoDiretoAutorizadoItem rows for that payer are read back in value order and compared with
 * the registered slips.
 */
package com.fenrevio.basementorservice.service.impl.debitodiretoautorizado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrevio.basementor.constants.enums.workspacebanco.santander.EnumConstSantanderAuthOp;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento.EnumConstWorkspacePagOp;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento.bancos.EnumConstWorkspaceSantanderPagOp;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.DebitoDiretoAutorizadoItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementor.model.vo.WorkspaceBancoAuthOp;
import com.fenrevio.basementor.model.vo.WorkspaceBancoERPOp;
import com.fenrevio.basementor.model.vo.WorkspaceBancoOp;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.service.impl.workspacebanco.ServiceWorkspaceBancoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * DDA titles: a payments workspace with the DDA query switched on, created at the bank
 * (Santander stand-in), gets the slips issued against the company due in the window stored as
 * items of a query.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompConsultaDebitoDiretoAutorizadoTest {

    @Autowired
    SCompConsultaDebitoDiretoAutorizado sCompConsultaDDA;

    @Autowired
    ServiceWorkspaceBancoImpl serviceWorkspaceBanco;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void slipsOfThePaymentsWorkspaceAreStored() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        // Payments workspaces of earlier runs may no longer exist at a restarted stand-in.
        fx.tx(() -> sessionFactory.getCurrentSession().createQuery("update WorkspaceBanco set ativo = 0 where pagRec = 0").executeUpdate());
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", fx.cidade("SP")));
        // The collection wallet sits on an account of the company, and the workspace below takes
        // its bank institution from that same account chain.
        CarteiraCobranca carteira = fx.carteira(empresa, fx.contaValor(empresa, "033", "0001", "130001234"), "1234567", "101");
        WorkspaceBanco w = new WorkspaceBanco();
        w.setDescricao("Pagamentos " + fx.unico());
        w.setEmpresa(empresa);
        w.setGrupoEmpresa(empresa.getGrupoEmpresa());
        w.setCarteiraPrincipal(carteira);
        w.setInstituicaoValores(carteira.getContaValor().getAgenciaValor().getInstituicaoValor());
        // pagRec 0 marks a payments workspace, and it is saved inactive like the older ones.
        w.setPagRec((short) 0);
        w.setAtivo((short) 0);
        w.setDataCadastro(new Date());
        // Client id and secret go in the auth options; the client id is unique per run.
        WorkspaceBancoAuthOp id = new WorkspaceBancoAuthOp();
        id.setCodigo(EnumConstSantanderAuthOp.CLIENT_ID.getCodigo());
        id.setValor("cliente-" + fx.unico());
        WorkspaceBancoAuthOp segredo = new WorkspaceBancoAuthOp();
        segredo.setCodigo(EnumConstSantanderAuthOp.CLIENT_SECRET.getCodigo());
        segredo.setValor("segredo");
        w.getOpcoesAuthOp().addAll(List.of(id, segredo));
        // Bank-side options sent to the bank: the workspace type PAYMENTS and DDA available with
        // "1".
        WorkspaceBancoOp tipo = new WorkspaceBancoOp();
        tipo.setCodigo(EnumConstWorkspaceSantanderPagOp.WORKSPACE_TYPE.getCodigo());
        tipo.setValor("PAYMENTS");
        WorkspaceBancoOp ddaBanco = new WorkspaceBancoOp();
        ddaBanco.setCodigo(EnumConstWorkspaceSantanderPagOp.BANK_SLIP_AVAILABLE_PAYMENTS_DDA_ACTIVE.getCodigo());
        ddaBanco.setValor("1");
        w.getOpcoesOp().addAll(List.of(tipo, ddaBanco));
        // The ERP-side option that turns on the DDA query is kept apart from the bank-side options
        // above.
        WorkspaceBancoERPOp dda = new WorkspaceBancoERPOp();
        dda.setCodigo(EnumConstWorkspacePagOp.ATIVAR_CONSULTA_DDA.getCodigo());
        dda.setValor("1");
        w.getOpcoesERPOp().add(dda);
        // Saved first so it has an id for the sync call below.
        w = serviceWorkspaceBanco.saveOrUpdate(w);
        WebDTOResult sinc = new WebDTOResult();
        serviceWorkspaceBanco.atualizarInserirWorkspaceBanco(CapsEmpresa.n(empresa.getIdentificador()), w.getIdentificador().toString(), sinc);
        // The sync must have stored the bank's workspace id; if not, the message collected in sinc
        // becomes the failure text.
        assertNotNull(serviceWorkspaceBanco.get(w.getIdentificador()).getWorkspaceBancoId(), String.valueOf(sinc.getMessage()));
        // A payer document unique to this run, so the final query finds only the slips registered
        // here.
        String pagador = fx.cnpjUnico();
        for (String valor : new String[]{"1500.25", "80.00"}) {
            // Each call registers one slip due ten days from today, for the same payer and the
            // same beneficiary, with values 1500.25 and 80.00.
            FinFixtures.bankStub("/stub/dda", "{\"dueDate\":\"" + LocalDate.now().plusDays(10) + "\",\"nominalValue\":" + valor
                    + ",\"payerDocumentNumber\":\"" + pagador + "\",\"beneficiary\":{\"documentNumber\":\"11444777000161\",\"name\":\"Fornecedor\"}}");
        }

        sCompConsultaDDA.consultaDDA();

        // Rows come back ordered by nominal value, so 80.0 comes first and 1500.25 second.
        List<DebitoDiretoAutorizadoItem> itens = fx.tx(() -> sessionFactory.getCurrentSession()
                .createQuery("from DebitoDiretoAutorizadoItem i where i.numeroDocumentoPagamento = :p order by i.valorNominal", DebitoDiretoAutorizadoItem.class)
                .setParameter("p", pagador).getResultList());
        assertEquals(2, itens.size());
        assertEquals(80.0, itens.get(0).getValorNominal(), 0.001);
        assertEquals(1500.25, itens.get(1).getValorNominal(), 0.001);
        // The beneficiary's name is taken from the slip's nested beneficiary object.
        assertEquals("Fornecedor", itens.get(1).getNomeBeneficiario());
    }
}
