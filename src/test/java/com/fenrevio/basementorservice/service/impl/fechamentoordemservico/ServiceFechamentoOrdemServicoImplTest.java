/*
 * Exercises the maintenance order services in the Spring context. It covers finding an order for
 * closing by its code, the executor lookup with its clash check and labour cost, and the closing
 * cost helper. It also covers a closing that opens a follow-up order, the consumption saved with a
 * closing, and the conversion of diagnosed parts into closing parts. Entities are built directly
 * and saved through FixturesGestao, and results are read back inside FixturesGestao.tx so lazy
 * relations can be walked. Executor intervals are the current time minus whole hours, converted to
 * milliseconds with HORA.
 */
package com.fenrevio.basementorservice.service.impl.fechamentoordemservico;

import static com.fenrevio.basementorservice.FixturesGestao.cpf;
import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.pessoa;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.fechamentoordemservico.status.EnumConstStatusProcedimento;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstOpManutencEquipOp;
import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.AtendPedidoAlmoxItemGrade;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServProc;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquipOp;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbProduto;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Procedimento;
import com.fenrevio.basementor.model.vo.ProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.components.fechamentoordemservico.CompFechamentoOrdemServico;
import com.fenrevio.basementorservice.helpers.impl.fechamentoordemservico.HelperFechamentoOrdemServico;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Maintenance service orders: an OS is found for closing by its code in the company unless it
 * is closed or cancelled; an executor is refused when he already works on another closing in the
 * same hours, and otherwise gets his time and cost.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceFechamentoOrdemServicoImplTest {

    /**
     * One hour in milliseconds, 3,600,000, the unit of the start and end arguments of
     * getExecutanteByColaborador.
     */
    private static final long HORA = 3600L * 1000;

    /**
     * The closing service: executor lookup and saving closings.
     */
    @Autowired
    ServiceFechamentoOrdemServicoImpl service;

    /**
     * The order service: lookup by code for closing and status changes.
     */
    @Autowired
    ServiceOrdemServicoImpl serviceOS;

    /**
     * Builds the closing's services and parts from an order's diagnosis.
     */
    @Autowired
    CompFechamentoOrdemServico compFechamento;

    /**
     * Computes a closing's total cost from its executors and parts.
     */
    @Autowired
    HelperFechamentoOrdemServico helperFechamento;

    @Test
    void orderForClosingAndExecutorClash() throws Exception {
        Empresa empresa = FixturesGestao.empresa();
        // A unique number serves as the order code, so the lookups match only this test's order;
        // codigo + 1 is expected to match none.
        long codigo = Long.parseLong(unico());
        OrdemServico os = new OrdemServico();
        os.setCodigo(codigo);
        os.setEmpresa(empresa);
        os.setDescricaoServico("Troca de pneus");
        // An open order is the case the lookup accepts.
        os.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        save(os);
        assertEquals(os.getIdentificador(), serviceOS.getOrThrowSeOSParaFechamento(codigo, empresa).getIdentificador());
        // An unknown code fails with E.ERP.0753.001.
        assertEquals("E.ERP.0753.001", assertThrows(ExceptionInvalidState.class, () -> serviceOS.getOrThrowSeOSParaFechamento(codigo + 1, empresa)).getErrorCode());
        // The status change is applied to a freshly loaded copy of the order, not to the instance
        // saved above.
        serviceOS.atualizarStatus(EnumConstStatusOrdemServico.FECHADA, get(OrdemServico.class, os.getIdentificador()));
        // A closed order fails with E.ERP.0753.002.
        assertEquals("E.ERP.0753.002", assertThrows(ExceptionInvalidState.class, () -> serviceOS.getOrThrowSeOSParaFechamento(codigo, empresa)).getErrorCode());
        serviceOS.atualizarStatus(EnumConstStatusOrdemServico.CANCELADO, get(OrdemServico.class, os.getIdentificador()));
        // A cancelled order fails with E.ERP.0753.003.
        assertEquals("E.ERP.0753.003", assertThrows(ExceptionInvalidState.class, () -> serviceOS.getOrThrowSeOSParaFechamento(codigo, empresa)).getErrorCode());

        Pessoa mecanico = pessoa("Mecânico " + unico(), cpf());
        Colaborador colaborador = new Colaborador();
        colaborador.setPessoa(mecanico);
        colaborador.setValorPorHora(50.0);
        // The busy interval starts 30 hours ago and lasts 4 hours, so every interval below lies in
        // the past.
        long manha = System.currentTimeMillis() - 30 * HORA;
        FechamentoOrdemServico outro = new FechamentoOrdemServico();
        outro.setEmpresa(empresa);
        Executante ocupado = new Executante();
        ocupado.setPessoa(mecanico);
        ocupado.setColaborador(colaborador);
        ocupado.setDataHoraInicio(new Timestamp(manha));
        ocupado.setDataHoraFinal(new Timestamp(manha + 4 * HORA));
        ocupado.setFechamentoOrdemServico(outro);
        outro.getExecutantes().add(ocupado);
        // Saved with each referenced entity ahead of the one that refers to it: person,
        // collaborator, closing, executor.
        save(mecanico, colaborador, outro, ocupado);

        // Hours 1 to 2 after the start fall inside the busy 0 to 4, and with no closing given, the
        // lookup fails with E.ERP.0742.001.
        assertEquals("E.ERP.0742.001", assertThrows(ExceptionValidacaoDados.class, () -> service.getExecutanteByColaborador(
                colaborador.getIdentificador(), null, manha + HORA, manha + 2 * HORA, empresa)).getErrorCode());
        // The same hours within that closing itself are not a clash.
        service.getExecutanteByColaborador(colaborador.getIdentificador(), outro.getIdentificador(), manha + HORA, manha + 2 * HORA, empresa);
        // Hours 5 to 7 begin after the busy interval ends at hour 4, so the executor is returned.
        Executante livre = service.getExecutanteByColaborador(colaborador.getIdentificador(), null, manha + 5 * HORA, manha + 7 * HORA, empresa);
        // The time is the interval length in hours, here 7 − 5 = 2.
        assertEquals(2.0, livre.getTempo(), 0.001);
        // The cost is the time times the hourly rate: 2 × 50.0 = 100.0.
        assertEquals(100.0, livre.getValorTotal(), 0.001);
    }

    /**
     * A collaborator without an hourly rate still gets an executante with his time, and the
     * closing's cost leaves that labour out.
     */
    @Test
    void executorWithoutHourlyRateGetsHisTime() throws Exception {
        Empresa empresa = FixturesGestao.empresa();
        Pessoa ajudante = pessoa("Ajudante " + unico(), cpf());
        Colaborador colaborador = new Colaborador();
        colaborador.setPessoa(ajudante);
        // No hourly rate is set on this collaborator.
        save(ajudante, colaborador);
        long inicio = System.currentTimeMillis() - 10 * HORA;
        // The lookup still returns an executor with 3 hours, the length of the requested interval.
        Executante executante = service.getExecutanteByColaborador(colaborador.getIdentificador(), null, inicio, inicio + 3 * HORA, empresa);
        assertEquals(3.0, executante.getTempo(), 0.001);
        FechamentoOrdemServico fechamento = new FechamentoOrdemServico();
        fechamento.getExecutantes().add(executante);
        // The closing holds only this executor and no parts, so its whole cost comes to 0.0.
        assertEquals(0.0, helperFechamento.getVlrCustoTotal(fechamento), 0.001);
    }

    /**
     * Closing an OS with a procedure left pending opens a follow-up OS, which gets a code of its own
     * that the closing screen finds it by.
     */
    @Test
    void followUpOrderOfAPendingServiceIsFoundByItsCode() throws Exception {
        Empresa empresa = FixturesGestao.empresa();
        OpcoesManutencEquip opcoes = new OpcoesManutencEquip();
        opcoes.setEmpresa(empresa);
        // These options tell the closing to open a new order, scheduled 2.0 days ahead.
        opcoes.setGerarNovaOS((short) 1);
        opcoes.setDiasNovaOS(2.0);
        OrdemServico os = new OrdemServico();
        os.setEmpresa(empresa);
        // The order gets no code, so any code found later belongs to the generated order.
        os.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        Pessoa mecanico = pessoa("Mecânico " + unico(), cpf());
        Colaborador colaborador = new Colaborador();
        colaborador.setPessoa(mecanico);
        colaborador.setValorPorHora(50.0);
        save(opcoes, os, mecanico, colaborador);
        FechamentoOrdemServico fechamento = new FechamentoOrdemServico();
        fechamento.setEmpresa(empresa);
        // The closing refers to a freshly loaded copy of the saved order.
        fechamento.setOrdemServico(get(OrdemServico.class, os.getIdentificador()));
        fechamento.setDataFechamento(new Date());
        fechamento.setOsFechada((short) 1);
        long fim = System.currentTimeMillis();
        // The executor comes from the same lookup used in the first test, covering the last 2
        // hours; this new mechanic has no other closing, so there is no clash.
        fechamento.getExecutantes().add(service.getExecutanteByColaborador(colaborador.getIdentificador(), null, fim - 2 * HORA, fim, empresa));
        Procedimento pendente = new Procedimento();
        // A procedure left pending is what makes the closing open the follow-up order.
        pendente.setExecutado(EnumConstStatusProcedimento.PENDENTE.getValue());
        ServicoProcedimento servico = new ServicoProcedimento();
        servico.getProcedimento().add(pendente);
        fechamento.getServicoProcedimentos().add(servico);
        Long id = service.saveOrUpdate(fechamento).getIdentificador();

        // The closing is reloaded inside a transaction, and the generated order is initialised
        // before the transaction ends so its code can be read afterwards.
        OrdemServico gerada = FixturesGestao.tx(() -> FixturesGestao.init(
                FixturesGestao.session().get(FechamentoOrdemServico.class, id).getFechamentoGerado().getOrdemServico()));
        // The generated order has a code, and its status lets the closing lookup accept it.
        assertEquals(gerada.getIdentificador(), serviceOS.getOrThrowSeOSParaFechamento(gerada.getCodigo(), empresa).getIdentificador());
    }

    /**
     * Closing with a closing date closes the OS; a closing without parts keeps no consumption, one
     * with 2 tyres of 450 is saved with its consumption of 900.
     */
    @Test
    void closingSavesItsConsumption() {
        Empresa empresa = FixturesSuprimentos.empresa();
        CentroEstoque oficina = FixturesSuprimentos.centroEstoque(empresa, "Oficina");
        OpcoesManutencEquip opcoes = new OpcoesManutencEquip();
        opcoes.setEmpresa(empresa);
        OpcoesManutencEquipOp porNota = new OpcoesManutencEquipOp();
        // The stock write-off option is set to 1; the loop below runs under this setting.
        porNota.setCodigo(EnumConstOpManutencEquipOp.TIPO_BAIXA_ESTOQUE.getCodigo());
        porNota.setValor("1");
        porNota.setOpcoesManutencEquip(opcoes);
        opcoes.getOpcoesManutencEquipOp().add(porNota);
        save(opcoes);
        ProdutoPrevManutencao pneus = new ProdutoPrevManutencao();
        pneus.setGradeCor(FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Pneu")));
        pneus.setCentroEstoque(oficina);
        // 2 tyres at 450.0 each make the expected consumption total of 900.
        pneus.setQtdReal(2.0);
        pneus.setValorUnitario(450.0);
        pneus.setTipoMovProdutoCons((short) 0);
        // The loop runs twice, first with no part and then with the tyres, and each pass gets a
        // new truck and order so the two closings do not share one.
        for (ProdutoPrevManutencao peca : new ProdutoPrevManutencao[]{null, pneus}) {
            Equipamento caminhao = new Equipamento();
            caminhao.setEmpresa(empresa);
            OrdemServico os = new OrdemServico();
            os.setEmpresa(empresa);
            os.setEquipamento(caminhao);
            os.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
            save(caminhao, os);
            FechamentoOrdemServico fechamento = new FechamentoOrdemServico();
            fechamento.setEmpresa(empresa);
            fechamento.setOrdemServico(get(OrdemServico.class, os.getIdentificador()));
            fechamento.setDataFechamento(new Date());
            fechamento.setOsFechada((short) 1);
            // Only the pass with a part gets a service and procedure, so the first closing has no
            // parts at all.
            if (peca != null) {
                Procedimento troca = new Procedimento();
                troca.getProdutosPrevisaoManutencao().add(peca);
                ServicoProcedimento servico = new ServicoProcedimento();
                servico.getProcedimento().add(troca);
                fechamento.getServicoProcedimentos().add(servico);
            }
            Long id = service.saveOrUpdate(fechamento).getIdentificador();
            // The saved closing is reloaded in a transaction so its order and consumption
            // relations can be read.
            FixturesGestao.tx(() -> {
                FechamentoOrdemServico salvo = FixturesGestao.session().get(FechamentoOrdemServico.class, id);
                // A closing with a closing date and the closed flag set leaves its order with the
                // FECHADA status.
                assertEquals(EnumConstStatusOrdemServico.FECHADA.getValue(), salvo.getOrdemServico().getStatus());
                ConsumoAtivo consumo = salvo.getConsumoAtivo();
                if (peca == null) {
                    // With no parts, no consumption record is created.
                    assertNull(consumo);
                } else {
                    // 900.0 = 2 × 450.0, the quantity times the unit value of the tyres.
                    assertEquals(900.0, consumo.getItemConsumoAtivo().get(0).getValorTotal(), 0.001);
                }
                return null;
            });
        }
    }

    /**
     * Builds a diagnosed item of quantity qtd that a warehouse order served. The chain runs
     * through the order item, its grade, the service record and the requisition item, down to the
     * requisition grade holding qtdRequisitada, which is the chain the closing component follows.
     */
    private static DiagnosticoOSAtivoItens itemAtendido(GradeCor grade, double qtd, double qtdRequisitada) {
        GradeItemRequisicao gradeReq = new GradeItemRequisicao();
        gradeReq.setQuantidade(qtdRequisitada);
        ItemRequisicao itemReq = new ItemRequisicao();
        itemReq.getGradeItemRequisicao().add(gradeReq);
        AtendPedidoAlmoxItemGrade atendimento = new AtendPedidoAlmoxItemGrade();
        atendimento.getItensRequisicao().add(itemReq);
        GradeItemPedidoAlmoxarifado gradePedido = new GradeItemPedidoAlmoxarifado();
        gradePedido.setAtendimentoPedAlmoxItemGrade(atendimento);
        ItemPedidoAlmoxarifado pedido = new ItemPedidoAlmoxarifado();
        pedido.getGradesItensAlmoxarifado().add(gradePedido);
        DiagnosticoOSAtivoItens item = new DiagnosticoOSAtivoItens();
        item.setGradeCor(grade);
        item.setQuantidade(qtd);
        item.setItemPedidoAlmoxarifado(pedido);
        return item;
    }

    /**
     * A diagnosed part that a warehouse requisition served is consumed from that requisition
     * (already out of the stock), and only what the requisition left unserved from the stock.
     */
    @Test
    void diagnosedPartServedByARequisitionIsConsumedOnce() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        GradeCor filtro = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Filtro"));
        NaturezaRequisicao natureza = new NaturezaRequisicao();
        // The requisition's accounting setup ties the filter product to the company group, and the
        // requisition branch below depends on it.
        ParametrizacaoCtbRequisicao param = new ParametrizacaoCtbRequisicao();
        param.setNaturezaRequisicao(natureza);
        param.setGrupoEmpresa(empresa.getGrupoEmpresa());
        ParametrizacaoCtbProduto paramProduto = new ParametrizacaoCtbProduto();
        paramProduto.setProduto(filtro.getProdutoGrade().getProduto());
        paramProduto.setParametrizacaoCtbRequisicao(param);
        param.getParametrizacaoCtbProduto().add(paramProduto);
        save(natureza, param);
        DiagnosticoOSAtivoServProc troca = new DiagnosticoOSAtivoServProc();
        // The first filter item asks for 5 and the requisition served all 5.
        troca.getItens().add(itemAtendido(filtro, 5.0, 5.0));
        // The second asks for 5 but the requisition served only 3.
        troca.getItens().add(itemAtendido(filtro, 5.0, 3.0));
        DiagnosticoOSAtivoServico servico = new DiagnosticoOSAtivoServico();
        servico.getProcedimentos().add(troca);
        DiagnosticoOSAtivo diagnostico = new DiagnosticoOSAtivo();
        diagnostico.getServicos().add(servico);
        OrdemServico os = new OrdemServico();
        os.setDiagnosticoOSAtivo(diagnostico);

        // The parts are read from the first procedure of the first service the component builds
        // from the order's diagnosis.
        List<ProdutoPrevManutencao> pecas = compFechamento.geraServicosFechamentoOs(os, empresa).get(0).getProcedimento().get(0).getProdutosPrevisaoManutencao();
        // quantity/movement: 2 = without stock write-off, 1 = from the stock
        assertEquals("5.0/2 3.0/2 2.0/1", pecas.stream().map(p -> p.getQtdReal() + "/" + p.getTipoMovProdutoCons()).collect(Collectors.joining(" ")));
    }
}
