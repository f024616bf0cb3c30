/*
 * Exercises savePlanosManutencaoAtivos, first with one reading and then with a list of readings.
 * One helper stores an active plan linked to an asset with a starting accumulated value. The other
 * stores a pair of readings in which the later one points to the earlier, so the distance is their
 * difference. The first test checks which plans are reported against their limit and alert values,
 * and what is saved when orders are not generated. The second turns order generation on and checks
 * the accumulation per asset, the single order produced and the lookup of that order for closing.
 */
package com.fenrevio.basementorservice.service.impl.planomanutencaoativo;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.session;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.AtivoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.SetorExecutante;
import com.fenrevio.basementor.model.vo.SetorExecutanteServicos;
import com.fenrevio.basementor.model.vo.TipoControle;
import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Maintenance plans: a meter reading adds its distance since the previous reading to the
 * accumulated value of each active plan of the asset and control point; reaching the limit (or
 * only the alert) is reported in the result, and the plans are saved with the new values.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePlanoManutencaoAtivoImplTest {

    @Autowired
    ServicePlanoManutencaoAtivoImpl service;

    @Autowired
    ServiceOrdemServicoImpl serviceOrdemServico;

    /**
     * Builds an active plan with the given limit and alert limit and one asset link that holds the
     * accumulated value. The link is added to the plan's list and points back to it, and one save
     * call stores both.
     */
    private PlanoManutencaoAtivo plano(Equipamento ativo, TipoPontoControle tp, Empresa e, double limite, double alerta, int acumulado) {
        PlanoManutencaoAtivo p = new PlanoManutencaoAtivo();
        p.setDescricao("Troca de óleo " + unico());
        p.setEmpresa(e);
        p.setTipoPontoControle(tp);
        p.setLimite(limite);
        p.setLimiteAlerta(alerta);
        p.setAtivo((short) 1);
        AtivoDataUltimaManutencao a = new AtivoDataUltimaManutencao();
        a.setAtivo(ativo);
        a.setValorAcumulado(acumulado);
        a.setPlanoManutencaoAtivo(p);
        p.getAtivos().add(a);
        save(p, a);
        return p;
    }

    /**
     * Stores two readings of the same asset and control point, the later one pointing to the
     * earlier, and returns the later one. Its distance is atual minus anterior, for example 1500 -
     * 1200 = 300.
     */
    private Coleta coleta(Equipamento ativo, TipoPontoControle tp, int anterior, int atual) {
        Coleta c0 = new Coleta();
        c0.setAtivo(ativo);
        c0.setTipoPontoControle(tp);
        c0.setValorColeta(anterior);
        c0.setDataHoraColeta(new Date());
        Coleta c1 = new Coleta();
        c1.setAtivo(ativo);
        c1.setTipoPontoControle(tp);
        c1.setValorColeta(atual);
        c1.setDataHoraColeta(new Date());
        c1.setColetaAnterior(c0);
        save(c0, c1);
        return c1;
    }

    @Test
    void readingAccumulatesIntoThePlansAndReportsLimits() {
        Empresa empresa = FixturesGestao.empresa();
        Equipamento ativo = new Equipamento();
        ativo.setNome("Caminhão " + unico());
        ativo.setEmpresa(empresa);
        ativo.setAtivo((short) 1);
        TipoPontoControle km = new TipoPontoControle();
        km.setAtivo((short) 1);
        save(ativo, km);
        // All three plans start at 300 and the reading adds 300, giving 600. That meets the limit
        // of 600 in the first plan, passes only the alert of 550 in the second, and stays below
        // the alert of 4000 in the third.
        PlanoManutencaoAtivo limite = plano(ativo, km, empresa, 600, 500, 300);
        PlanoManutencaoAtivo alerta = plano(ativo, km, empresa, 1000, 550, 300);
        PlanoManutencaoAtivo folga = plano(ativo, km, empresa, 5000, 4000, 300);
        Coleta coleta = coleta(ativo, km, 1200, 1500);
        OpcoesManutencEquip opcoes = new OpcoesManutencEquip();
        // Order generation is off, so reaching the limit only produces a message.
        opcoes.setGerarOsPlanoPelaColeta((short) 0);

        WebDTOResult result = new WebDTOResult();
        tx(() -> {
            // The reading is loaded again in the session of this transaction instead of passing
            // the instance saved earlier.
            service.savePlanosManutencaoAtivos(result, session().get(Coleta.class, coleta.getIdentificador()), empresa, opcoes);
            return null;
        });
        // Reaching a limit or an alert gives the result the ATENCAO status.
        assertEquals(EnumConstantsMentorStatus.ATENCAO, result.getStatus());
        // All messages are joined into one string so that each plan can be searched for as
        // identifier-description.
        String msg = ((java.util.List<com.fenrevio.touchvomodel.web.WebDTOMessage>) result.getMessages()).stream().map(com.fenrevio.touchvomodel.web.WebDTOMessage::getMessage).reduce("", String::concat);
        assertTrue(msg.contains(limite.getIdentificador() + "-" + limite.getDescricao()), msg);
        assertTrue(msg.contains(alerta.getIdentificador() + "-" + alerta.getDescricao()), msg);
        assertTrue(!msg.contains(folga.getIdentificador() + "-" + folga.getDescricao()), msg);

        // The asset link is read back from the stored plan in a transaction of its own.
        AtivoDataUltimaManutencao salvo = tx(() -> (session().get(PlanoManutencaoAtivo.class, limite.getIdentificador())).getAtivos().get(0));
        // Without order generation the accumulated value stays at 600, and the reading of 1500 is
        // stored as the value of the last maintenance.
        assertEquals(600, (int) salvo.getValorAcumulado());
        assertEquals(1500, (int) salvo.getValorUltimaManutencao());

        // A second asset with no plan gets a reading from 10 to 20 on the same control point.
        WebDTOResult semPlano = new WebDTOResult();
        Equipamento outro = new Equipamento();
        outro.setNome("Trator " + unico());
        save(outro);
        Coleta avulsa = coleta(outro, km, 10, 20);
        tx(() -> {
            service.savePlanosManutencaoAtivos(semPlano, session().get(Coleta.class, avulsa.getIdentificador()), empresa, opcoes);
            return null;
        });
        // A reading that matches no plan also leaves the result with the ATENCAO status.
        assertEquals(EnumConstantsMentorStatus.ATENCAO, semPlano.getStatus());
    }

    /**
     * One accumulative plan of two assets, read together: each asset takes its own distance once
     * (210 and 280, not once per reading), and the asset past the limit gets its order, saved with
     * its schedule and a code of its own (listed in the result, found by the closing lookup), and
     * starts accumulating again from 0.
     */
    @Test
    void readingsOfTwoAssetsOfOnePlanAccumulateOnceAndGenerateTheOrder() throws Exception {
        // The update or insert ... matching statement creates the control type row with identifier
        // 2 when it is absent and updates it otherwise, so the lookup of that row below finds it
        // whatever the database already holds.
        tx(() -> session().createNativeQuery("update or insert into TIPO_CONTROLE (IDENTIFICADOR) values (2) matching (IDENTIFICADOR)").executeUpdate());
        Empresa empresa = FixturesGestao.empresa();
        TipoPontoControle horas = new TipoPontoControle();
        horas.setAtivo((short) 1);
        SetorExecutante oficina = new SetorExecutante();
        OpcoesManutencEquip opcoes = new OpcoesManutencEquip();
        opcoes.setEmpresa(empresa);
        // Here the reading generates orders, and closing diagnostics are enabled as well.
        opcoes.setGerarOsPlanoPelaColeta((short) 1);
        opcoes.setGerarDiagnosticoFechamento((short) 1);
        PlanoManutencaoAtivo plano = new PlanoManutencaoAtivo();
        plano.setDescricao("Revisão " + unico());
        plano.setEmpresa(empresa);
        plano.setTipoPontoControle(horas);
        plano.setTipoControle(FixturesGestao.get(TipoControle.class, 2L));
        // Limit 250 and alert 200 decide between the two assets: 210 hours stays under the limit,
        // while 280 passes it.
        plano.setLimite(250.0);
        plano.setLimiteAlerta(200.0);
        plano.setAtivo((short) 1);
        SetorExecutanteServicos setor = new SetorExecutanteServicos();
        setor.setSetorExecutante(oficina);
        setor.setPlanoManutencaoAtivo(plano);
        plano.getSetorExecutantesServicos().add(setor);
        // Each asset gets its own link to the plan, starting at 0.
        Equipamento[] ativos = new Equipamento[2];
        for (int i = 0; i < 2; i++) {
            ativos[i] = new Equipamento();
            ativos[i].setNome((i == 0 ? "Trator " : "Caminhão ") + unico());
            ativos[i].setEmpresa(empresa);
            AtivoDataUltimaManutencao a = new AtivoDataUltimaManutencao();
            a.setAtivo(ativos[i]);
            a.setValorAcumulado(0);
            a.setPlanoManutencaoAtivo(plano);
            plano.getAtivos().add(a);
        }
        // The plan is saved last, after the control point, sector, options and assets it points
        // to.
        save(horas, oficina, opcoes, ativos[0], ativos[1], plano);
        // Going from 1000 to 1210 gives the tractor 210 hours, and going from 500 to 780 gives the
        // truck 280.
        Coleta trator = coleta(ativos[0], horas, 1000, 1210);
        Coleta caminhao = coleta(ativos[1], horas, 500, 780);

        WebDTOResult result = new WebDTOResult();
        tx(() -> {
            // Both readings go in one call, so each asset must add its own distance once, not once
            // per reading.
            service.savePlanosManutencaoAtivos(result, List.of(session().get(Coleta.class, trator.getIdentificador()),
                    session().get(Coleta.class, caminhao.getIdentificador())), empresa, opcoes);
            return null;
        });
        OrdemServico gerada = tx(() -> {
            List<AtivoDataUltimaManutencao> salvos = session().get(PlanoManutencaoAtivo.class, plano.getIdentificador()).getAtivos();
            for (AtivoDataUltimaManutencao a : salvos) {
                // The tractor keeps 210. The truck passed the limit of 250 and is back at 0 after
                // its order.
                assertEquals(a.getAtivo().getIdentificador().equals(ativos[0].getIdentificador()) ? 210 : 0, (int) a.getValorAcumulado());
            }
            // Exactly one order exists for the company, and it belongs to the truck.
            List<OrdemServico> os = session().createQuery("from OrdemServico o where o.empresa = :e", OrdemServico.class).setParameter("e", empresa).list();
            assertEquals(1, os.size());
            assertEquals(ativos[1].getIdentificador(), os.get(0).getEquipamento().getIdentificador());
            // The order's schedule points back to the same order.
            assertEquals(os.get(0).getIdentificador(), os.get(0).getCronogramaOrdemServico().getOrdemServico().getIdentificador());
            return os.get(0);
        });
        // Looking the order up by its code for closing returns the same order.
        assertEquals(gerada.getIdentificador(), serviceOrdemServico.getOrThrowSeOSParaFechamento(gerada.getCodigo(), empresa).getIdentificador());
        String msg = ((List<WebDTOMessage>) result.getMessages()).get(0).getMessage();
        // The first message lists the code of the generated order right after the text
        // "excedidos:".
        assertTrue(msg.contains("excedidos: \n " + gerada.getCodigo() + " \n "), msg);
    }
}
