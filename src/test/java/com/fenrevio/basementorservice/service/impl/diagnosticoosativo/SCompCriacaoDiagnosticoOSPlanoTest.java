/*
 * Assembles an OS whose plans, sectors, pre-service procedures and predicted parts exist only in
 * memory. The component builds the diagnostic and the test checks its shape before anything is
 * saved. The diagnostic is then stored through the diagnostic service, and its items are summed by
 * a query along the path from item to diagnostic, so the sum counts only rows saved for this
 * diagnostic.
 */
package com.fenrevio.basementorservice.service.impl.diagnosticoosativo;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static com.fenrevio.basementorservice.FixturesSuprimentos.tx;
import static com.fenrevio.basementorservice.FixturesSuprimentos.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.PreProcedimento;
import com.fenrevio.basementor.model.vo.PreProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.PreServicoProcedimento;
import com.fenrevio.basementor.model.vo.ServicoManutencao;
import com.fenrevio.basementor.model.vo.SetorExecutanteServicos;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Maintenance diagnostics from the OS maintenance plans: every pre-service procedure of every
 * plan sector becomes a service of the diagnostic, its pre-procedures become procedures with their
 * description and its predicted parts become items with the predicted quantity; the diagnostic
 * is stored with every level linked to its parent.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompCriacaoDiagnosticoOSPlanoTest {

    @Autowired
    SCompCriacaoDiagnosticoOSPlano sComp;

    @Autowired
    ServiceDiagnosticoOSAtivoImpl serviceDiagnostico;

    /**
     * Builds one pre-service procedure for the service, with one pre-procedure of the given
     * description and one predicted part of the given grade and quantity.
     */
    private static PreServicoProcedimento servico(ServicoManutencao s, String procedimento, GradeCor grade, double qtd) {
        PreProdutoPrevManutencao peca = new PreProdutoPrevManutencao();
        peca.setGradeCor(grade);
        peca.setQtdPrevista(qtd);
        PreProcedimento pre = new PreProcedimento();
        pre.setDescricao(procedimento);
        pre.getPreProdutosPrevisaoManutencao().add(peca);
        PreServicoProcedimento p = new PreServicoProcedimento();
        p.setServico(s);
        p.getPreProcedimento().add(pre);
        return p;
    }

    @Test
    void diagnosticFromTheMaintenancePlans() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        // The same grade of a filter product is used for every predicted part.
        GradeCor filtro = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Filtro"));
        ServicoManutencao troca = new ServicoManutencao();
        troca.setNome("Troca de filtro " + unico());
        ServicoManutencao lubrificacao = new ServicoManutencao();
        lubrificacao.setNome("Lubrificação " + unico());
        OrdemServico os = new OrdemServico();
        os.setCodigo(Long.parseLong(unico().substring(6)));
        os.setEmpresa(empresa);
        // The services and the OS are saved; the plan tree built below is not.
        save(troca, lubrificacao, os);

        // The first plan's sector holds two services in this order; the second plan's sector holds
        // one.
        SetorExecutanteServicos mecanica = new SetorExecutanteServicos();
        mecanica.getPreServicoProcedimentos().add(servico(troca, "Trocar o filtro", filtro, 1.0));
        mecanica.getPreServicoProcedimentos().add(servico(lubrificacao, "Engraxar", filtro, 0.5));
        SetorExecutanteServicos oficina = new SetorExecutanteServicos();
        // The same service appears again, this time in the second plan.
        oficina.getPreServicoProcedimentos().add(servico(troca, "Trocar o filtro de ar", filtro, 2.0));
        PlanoManutencaoAtivo p1 = new PlanoManutencaoAtivo();
        p1.getSetorExecutantesServicos().add(mecanica);
        PlanoManutencaoAtivo p2 = new PlanoManutencaoAtivo();
        p2.getSetorExecutantesServicos().add(oficina);
        os.getPlanosManutencaoAtivo().add(p1);
        os.getPlanosManutencaoAtivo().add(p2);

        // Builds the diagnostic without saving it.
        DiagnosticoOSAtivo d = sComp.criarDiagnostico(os);
        // the same service in two plans stays two services
        assertEquals(3, d.getServicos().size());
        // Services follow plan, sector and procedure order, so the second one is lubrication; its
        // pre-procedure description ends up as the procedure observation.
        assertEquals("Engraxar", d.getServicos().get(1).getProcedimentos().get(0).getObservacaoProcedimento());
        // The third service is the second plan's filter change, carrying its predicted 2.0.
        assertEquals(2.0, d.getServicos().get(2).getProcedimentos().get(0).getItens().get(0).getQuantidade(), 0.001);

        // The plans were never saved; the list is emptied before the diagnostic is stored.
        os.getPlanosManutencaoAtivo().clear();
        Long id = serviceDiagnostico.saveOrUpdate(d).getIdentificador();
        // The query walks from item to procedure, service and diagnostic, so only the items of
        // this diagnostic are counted.
        double total = tx(() -> Context.get(SessionFactory.class).getCurrentSession()
                .createQuery("select i from DiagnosticoOSAtivoItens i where i.diagnosticoOSAtivoServProc.diagnosticoOSAtivoServ.diagnosticoOSAtivo.identificador = :id",
                        DiagnosticoOSAtivoItens.class)
                .setParameter("id", id).getResultList().stream().mapToDouble(DiagnosticoOSAtivoItens::getQuantidade).sum());
        // The three predicted parts give 1.0 + 0.5 + 2.0 = 3.5.
        assertEquals(3.5, total, 0.001);
    }
}
