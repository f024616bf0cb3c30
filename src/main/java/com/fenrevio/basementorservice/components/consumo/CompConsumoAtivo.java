/*
 * Spring component that is the entry point for creating and updating ConsumoAtivo records, handing
 * each call to a short-lived worker object. The two RetornoAbastecimento-based methods build a new
 * AuxConsumoAtivoProFrota from all sixteen injected dependencies and forward their arguments to
 * it. The FechamentoOrdemServico overload builds an AuxConsumoAtivoFechamentoOS from only the
 * requisition and stock-balance services. No worker is stored in a field, so nothing this
 * component holds changes between calls. The only state it keeps is the set of final dependencies
 * assigned once in the constructor.
 */
package com.fenrevio.basementorservice.components.consumo;

import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementorclientwebservices.profrota.model.RetornoAbastecimento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.components.coleta.CompColeta;
import com.fenrevio.basementorservice.components.pessoa.CompPessoa;
import com.fenrevio.basementorservice.helpers.impl.consumoativo.HelperConsumoAtivo;
import com.fenrevio.basementorservice.helpers.impl.fornecedor.HelperFornecedor;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consumoativo.ServiceConsumoAtivoImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.motorista.ServiceMotoristaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesmanutencequip.ServiceOpcoesManutencEquipImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctfpessoa.ServiceParametrizacaoCtfPessoaImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.requisicao.SCompGerarRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.veiculo.ServiceVeiculoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePessoa;

import org.springframework.stereotype.Component;

@Component
public class CompConsumoAtivo {

    /**
     * Held only so it can be passed to the workers built in the methods below; apart from the
     * constructor, every field of this class is read only as a constructor argument for those
     * workers.
     */
    private final ServiceConsumoAtivoImpl serviceConsumoAtivo;
    private final HelperConsumoAtivo helperConsumoAtivo;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    private final ServiceVeiculoImpl serviceVeiculo;
    /**
     * Requisition generator shared by both worker kinds, together with serviceSaldoEstoque; the
     * FechamentoOrdemServico path receives no other dependency.
     */
    private final SCompGerarRequisicaoImpl scompGerarRequisicaoImpl;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceParametrizacaoCtfPessoaImpl serviceParametrizacaoCtfPessoaImpl;
    private final ServiceOpcoesManutencEquipImpl serviceOpcoesManutencEquipImpl;
    private final ServiceGradeCorImpl serviceGradeCorImpl;
    private final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    private final ServiceMotoristaImpl serviceMotoristaImpl;
    private final HelperFornecedor compFornecedor;
    private final CompPessoa compPessoa;
    private final ServiceFornecedorImpl serviceFornecedor;
    private final ServicePessoa servicePessoa;
    private final CompColeta compColeta;

    /**
     * Spring supplies every argument through this single constructor; each one is assigned to a
     * final field and never reassigned.
     */
    public CompConsumoAtivo(ServiceConsumoAtivoImpl serviceConsumoAtivo,
                            HelperConsumoAtivo helperConsumoAtivo,
                            ServiceSaldoEstoqueImpl serviceSaldoEstoque,
                            ServiceVeiculoImpl serviceVeiculo,
                            SCompGerarRequisicaoImpl scompGerarRequisicaoImpl,
                            ServiceProdutoImpl serviceProduto,
                            ServiceParametrizacaoCtfPessoaImpl serviceParametrizacaoCtfPessoaImpl,
                            ServiceOpcoesManutencEquipImpl serviceOpcoesManutencEquipImpl,
                            ServiceGradeCorImpl serviceGradeCorImpl,
                            ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl,
                            ServiceMotoristaImpl serviceMotoristaImpl,
                            HelperFornecedor compFornecedor,
                            CompPessoa compPessoa,
                            ServiceFornecedorImpl serviceFornecedor,
                            ServicePessoa servicePessoa, CompColeta compColeta) {
        this.serviceConsumoAtivo = serviceConsumoAtivo;
        this.helperConsumoAtivo = helperConsumoAtivo;
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.serviceVeiculo = serviceVeiculo;
        this.scompGerarRequisicaoImpl = scompGerarRequisicaoImpl;
        this.serviceProduto = serviceProduto;
        this.serviceParametrizacaoCtfPessoaImpl = serviceParametrizacaoCtfPessoaImpl;
        this.serviceOpcoesManutencEquipImpl = serviceOpcoesManutencEquipImpl;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
        this.serviceMotoristaImpl = serviceMotoristaImpl;
        this.compFornecedor = compFornecedor;
        this.compPessoa = compPessoa;
        this.serviceFornecedor = serviceFornecedor;
        this.servicePessoa = servicePessoa;
        this.compColeta = compColeta;
    }

    /**
     * Creates or updates a ConsumoAtivo from one abastecimento Registro under the given OpcoesCtf,
     * with result passed along for the worker to fill. Whatever ConsumoAtivo the worker returns is
     * returned as is, and its checked exceptions propagate unchanged.
     */
    public ConsumoAtivo criarAtualizarConsumoAtivo(
            ConsumoAtivo consumo,
            RetornoAbastecimento.Registro registros,
            OpcoesCtf opcoesCtf,
            TaskProcessResult result) throws ExceptionCTF, ExceptionBase, ExceptionParamCtbRequisicao {

        // The arguments follow this class's constructor order, and the same list appears again in
        // atualizarConsumoAtivo. Adding or reordering a dependency of AuxConsumoAtivoProFrota
        // therefore means editing both call sites.
        return new AuxConsumoAtivoProFrota(
                serviceConsumoAtivo,
                helperConsumoAtivo,
                serviceSaldoEstoque,
                serviceVeiculo,
                scompGerarRequisicaoImpl,
                serviceProduto,
                serviceParametrizacaoCtfPessoaImpl,
                serviceOpcoesManutencEquipImpl,
                serviceGradeCorImpl,
                serviceLoteFabricacaoImpl,
                serviceMotoristaImpl,
                compFornecedor,
                compPessoa,
                serviceFornecedor,
                servicePessoa,
                compColeta)
                .criarAtualizarConsumoAtivo(consumo, registros, opcoesCtf, result);
    }

    /**
     * Overload for closing a service order: the worker receives the FechamentoOrdemServico and the
     * maintenance options, and ExceptionParamCtbRequisicao is the only checked exception declared.
     */
    public ConsumoAtivo criarAtualizarConsumoAtivo(FechamentoOrdemServico fechamento, OpcoesManutencEquip opcoesManutencEquip) throws ExceptionParamCtbRequisicao {
        return new AuxConsumoAtivoFechamentoOS(scompGerarRequisicaoImpl, serviceSaldoEstoque)
                .criarAtualizarConsumoAtivo(fechamento, opcoesManutencEquip);
    }

    /**
     * Update-only counterpart of the ProFrota path: it builds the same worker but returns nothing,
     * so any effect must come through the objects passed in or the worker's dependencies.
     * ExceptionCTF is the only checked exception declared.
     */
    public void atualizarConsumoAtivo(ConsumoAtivo consumoAtivo, RetornoAbastecimento.Registro registro, TaskProcessResult result) throws ExceptionCTF {
        new AuxConsumoAtivoProFrota(
                serviceConsumoAtivo,
                helperConsumoAtivo,
                serviceSaldoEstoque,
                serviceVeiculo,
                scompGerarRequisicaoImpl,
                serviceProduto,
                serviceParametrizacaoCtfPessoaImpl,
                serviceOpcoesManutencEquipImpl,
                serviceGradeCorImpl,
                serviceLoteFabricacaoImpl,
                serviceMotoristaImpl,
                compFornecedor,
                compPessoa,
                serviceFornecedor,
                servicePessoa,
                compColeta)
                .atualizarConsumoAtivo(consumoAtivo, registro, result);
    }
}
