/*
 * Turns one externally supplied RetornoAbastecimento.Registro into a ConsumoAtivo, or refreshes an
 * existing one, by resolving each reference the record carries. The plate leads to an equipment
 * and its cost center, the CPF to a driver, and the sales point's CNPJ to a Pessoa, Fornecedor and
 * billing unit, creating and flushing the Pessoa and Fornecedor when absent. The record's item
 * codes lead to products, grades and lots. criarAtualizarConsumoAtivo fills the header, builds
 * items through criarItemConsumoAtivo and then generates the requisition. atualizarConsumoAtivo
 * only re-derives driver, dates, readings, equipment and each item's natureza. The class keeps no
 * mutable state of its own, but the order of calls matters: equipment before items, and item type
 * and quantity before grades.
 */
package com.fenrevio.basementorservice.components.consumo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoMovimentoConsumo;
import com.fenrevio.basementor.constants.enums.profrota.EnumProFrotaTipoVeiculo;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.ItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtfPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorclientwebservices.profrota.model.RetornoAbastecimento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.ctf.EnumCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.database.ExceptionDatabase;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementormessages.MessagesBaseMentor;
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
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.List;

/**
 * Package-private helper whose only state is the sixteen final collaborators set once by the
 * constructor.
 */
class AuxConsumoAtivoProFrota {

    private final
    ServiceConsumoAtivoImpl serviceConsumoAtivo;

    private final
    HelperConsumoAtivo helperConsumoAtivo;

    private final
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    private final
    ServiceVeiculoImpl serviceVeiculo;

    private final
    SCompGerarRequisicaoImpl scompGerarRequisicaoImpl;

    private final
    ServiceProdutoImpl serviceProduto;

    private final
    ServiceParametrizacaoCtfPessoaImpl serviceParametrizacaoCtfPessoaImpl;

    private final
    ServiceOpcoesManutencEquipImpl serviceOpcoesManutencEquipImpl;

    private final
    ServiceGradeCorImpl serviceGradeCorImpl;

    private final
    ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;

    private final
    ServiceMotoristaImpl serviceMotoristaImpl;

    private final
    HelperFornecedor compFornecedor;

    private final
    CompPessoa compPessoa;

    private final
    ServiceFornecedorImpl serviceFornecedor;

    private final
    ServicePessoa servicePessoa;

    private final
    CompColeta compColeta;

    public AuxConsumoAtivoProFrota(ServiceConsumoAtivoImpl serviceConsumoAtivo, HelperConsumoAtivo helperConsumoAtivo, ServiceSaldoEstoqueImpl serviceSaldoEstoque, ServiceVeiculoImpl serviceVeiculo, SCompGerarRequisicaoImpl scompGerarRequisicaoImpl, ServiceProdutoImpl serviceProduto, ServiceParametrizacaoCtfPessoaImpl serviceParametrizacaoCtfPessoaImpl, ServiceOpcoesManutencEquipImpl serviceOpcoesManutencEquipImpl, ServiceGradeCorImpl serviceGradeCorImpl, ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl, ServiceMotoristaImpl serviceMotoristaImpl, HelperFornecedor compFornecedor, CompPessoa compPessoa, ServiceFornecedorImpl serviceFornecedor, ServicePessoa servicePessoa, CompColeta compColeta) {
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
     * Reuses the given consumo when not null, otherwise starts a new one, and returns that same
     * instance after overwriting its header fields and replacing its item list in place. Item
     * building may create Pessoa and Fornecedor rows and throws ExceptionCTF when no product, or
     * no stock center, is found. Requisition generation runs only after the items exist, and the
     * coleta is attached last.
     */
    ConsumoAtivo criarAtualizarConsumoAtivo(final ConsumoAtivo consumo, RetornoAbastecimento.Registro registros, final OpcoesCtf opcoesCtf, TaskProcessResult result) throws ExceptionCTF, ExceptionBase, ExceptionParamCtbRequisicao {
        ConsumoAtivo consumoAtivo = consumo;
        if (consumoAtivo == null) {
            consumoAtivo = new ConsumoAtivo();
        }
        // Marks the record as generated from this integration; dataCadastro is reset to now on
        // every call, even when updating an existing consumo.
        consumoAtivo.setConsumoGeradoProFrota(EnumConstantsMentorSimNao.SIM.getValue());
        consumoAtivo.setDataCadastro(new Date());
        consumoAtivo.setEmpresa(opcoesCtf.getEmpresa());
        // Both movement and consumption dates are parsed from the same text with a millisecond
        // pattern, so they are always equal here.
        consumoAtivo.setDataMovimentacao(ToolDate.strToDate(registros.getData(), "yyyy-MM-dd HH:mm:ss.SSS"));
        consumoAtivo.setDataConsumo(ToolDate.strToDate(registros.getData(), "yyyy-MM-dd HH:mm:ss.SSS"));
        consumoAtivo.setObservacao(MessagesBaseMentor.getTextDetailsMsg("M.ERP.1079.001"));
        consumoAtivo.setNrDocOrigem(registros.getIdentificador());
        // When the record has no hodometro the horimetro reading is stored in the same field
        // instead.
        if (ToolMethods.isNotNull(registros.getHodometro())) {
            consumoAtivo.setHodometro(registros.getHodometro());
        } else {
            consumoAtivo.setHodometro(registros.getHorimetro());
        }
        // The previous reading is looked up by the refined plate, the consumption date just set
        // and this consumo's identifier, so the dates must be assigned before this call.
        consumoAtivo.setHodometroAnterior(serviceConsumoAtivo.getHodometroAnterior(ToolString.refina(registros.getVeiculo().getPlaca()), consumoAtivo.getDataConsumo(), consumoAtivo.getIdentificador()));
        consumoAtivo.setCodigoCTF(String.valueOf(registros.getIdentificador()));
        // Must run before criarItemConsumoAtivo, which copies the equipment's cost center onto
        // every item; an unknown plate leaves equipamento null.
        consumoAtivo.setEquipamento(pesquisarEquipamento(registros.getVeiculo().getPlaca()));
        // The refined CPF is left-padded with zeros to 11 characters, so a 9-character value gains
        // two leading zeros before the lookup.
        String cpf = ToolString.completaZerosEsquerda(ToolString.refina(registros.getMotorista().getCpf()), 11);
        consumoAtivo.setMotorista(serviceMotoristaImpl.findByCNPJ(cpf));
        // A missing driver does not stop processing; it only adds an error detail to result and
        // the consumo keeps a null motorista.
        if (ToolMethods.isNull(consumoAtivo.getMotorista())) {
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Consumo: " + consumoAtivo.getCodigoCTF() + " nao registro o Motorista com o CPF " + cpf + ".");
        }
        consumoAtivo.setItemConsumoAtivo(criarItemConsumoAtivo(consumoAtivo, opcoesCtf, registros));
        scompGerarRequisicaoImpl.gerarRequisicao(consumoAtivo);

        // A coleta is built only if the options ask for one, name a control-point type and the
        // reading is above zero; a reading of 0.0 or null skips it.
        if (opcoesCtf.getCriarColeta().equals(EnumConstantsMentorSimNao.SIM.getValue()) && opcoesCtf.getTipoPontoControleColeta() != null && consumoAtivo.getHodometro() != null && consumoAtivo.getHodometro() > 0.0) {
            consumoAtivo.setGerarColeta(EnumConstantsMentorSimNao.SIM.getValue());
            consumoAtivo.setTipoPontoControleColeta(opcoesCtf.getTipoPontoControleColeta());
            consumoAtivo.setDataHoraColeta(ToolDate.toTimestamp(consumoAtivo.getDataMovimentacao()));
            // The reading is truncated to an int, so 12345.9 is stored as 12345.
            consumoAtivo.setValorColeta(consumoAtivo.getHodometro().intValue());
            final Coleta coleta = compColeta.getColeta(consumoAtivo, (consumoAtivo.getEmpresa()));
            consumoAtivo.setColeta(coleta);
        }

        return consumoAtivo;
    }

    /**
     * Returns null when no vehicle matches the refined plate, and also when the vehicle has no
     * equipment.
     */
    private Equipamento pesquisarEquipamento(String placa) throws ExceptionCTF {
        Veiculo veiculo = serviceVeiculo.getByPlaca(ToolString.refina(placa));
        if (veiculo != null) {
            return veiculo.getEquipamento();
        }
        return null;
    }

    /**
     * Resolves the supplier billing unit, which may create records, and the internal or external
     * movement type once, then rebuilds the consumo's existing item list in place. Only record
     * items whose tipo code equals the CAMINHAO_SIMPLES value become items; every other item is
     * skipped. External items take prices from the record, internal ones from average stock cost.
     */
    private List<ItemConsumoAtivo> criarItemConsumoAtivo(ConsumoAtivo consumoAtivo, final OpcoesCtf opcoesCtf, RetornoAbastecimento.Registro registros) throws ExceptionCTF, ExceptionBase {
        UnidadeFatFornecedor unidadeFatForn = getUnidadeFatFornecedor(registros, opcoesCtf);
        EnumConstTipoMovimentoConsumo tipoConsumoIntExterno = helperConsumoAtivo.build(consumoAtivo).getTipoConsumoIntExterno(opcoesCtf.getEmpresa(), unidadeFatForn);
        List<ItemConsumoAtivo> itemConsumoAtivo = consumoAtivo.getItemConsumoAtivo();
        // Clearing the list held by the consumo, rather than creating a new one, makes an update
        // replace the old items instead of appending to them.
        itemConsumoAtivo.clear();
        for (RetornoAbastecimento.Item items : registros.getItems()) {
            if (ToolMethods.isEquals(items.getTipo().getCodigo(), EnumProFrotaTipoVeiculo.CAMINHAO_SIMPLES.getValue())) {
                final ItemConsumoAtivo i = new ItemConsumoAtivo();
                i.setConsumoAtivo(consumoAtivo);
                i.setMovInterno(tipoConsumoIntExterno.getValue());
                // Items get a null cost center when the plate matched no equipment.
                i.setCentroCusto(consumoAtivo.getEquipamento() != null ? consumoAtivo.getEquipamento().getCentroCusto() : null);
                i.setProduto(pesquisarProduto(items.getIdentificador()));
                // Depends on the cost center set just above, which serves as the fallback key for
                // the natureza lookup.
                i.setNaturezaRequisicao(pesquisarNaturezaRequisicao(unidadeFatForn, i.getCentroCusto()));
                i.setCentroEstoque(pesquisarCentroEstoque(opcoesCtf.getEmpresa()));
                // A missing quantity becomes 0.
                i.setQuantidadeTotal(ToolMethods.isNulThen0(items.getQuantidade()));
                i.setValorDesconto(0.0);
                // Grades are built only after movInterno and quantidadeTotal are set, because each
                // grade copies the quantity and checks the movement type.
                i.setGradeItemConsumoAtivo(criarGradeItemConsumo(i, consumoAtivo.getEmpresa()));
                if (TMethods.isEquals(tipoConsumoIntExterno, EnumConstTipoMovimentoConsumo.CONSUMO_EXTERNO)) {
                    i.setUnidadeFatFornecedor(unidadeFatForn);
                    // Absolute values turn negative amounts from the record positive, so -120.5 is
                    // stored as 120.5.
                    i.setValorTotal(ToolMethods.isNulThen0(Math.abs(items.getValorTotal())));
                    i.setValorUnitario(ToolMethods.isNulThen0(Math.abs(items.getValorUnitario())));
                } else {
                    // Internal consumption is valued at the product's average cost on the movement
                    // date: 50 units at 5.2 give a total of 260.0.
                    i.setValorUnitario(getCustoMedioProd(i.getProduto(), consumoAtivo.getEmpresa(), consumoAtivo.getDataMovimentacao()));
                    i.setValorTotal(i.getQuantidadeTotal() * i.getValorUnitario());
                }
                itemConsumoAtivo.add(i);
            }
        }
        return itemConsumoAtivo;
    }

    /**
     * The sales point's refined CNPJ, zero-padded to 14 characters, is used to find an active
     * Pessoa. When none exists, one is created from the sales point's name and address and saved
     * with a flush. A Fornecedor is then found or created for that Pessoa in the same way. The
     * first billing unit of that supplier is returned, so the supplier must have at least one.
     */
    private UnidadeFatFornecedor getUnidadeFatFornecedor(RetornoAbastecimento.Registro registros, final OpcoesCtf opcoesCtf) throws ExceptionBase {
        final String cnpj = ToolString.completaZerosEsquerda(ToolString.refina(registros.getPontoVenda().getCnpj()), 14);
        Pessoa pessoa = servicePessoa.getByCPFCNPJAtiva(cnpj);
        if (pessoa == null) {
            final String nome = registros.getPontoVenda().getRazaoSocial();
            final String logradouro = registros.getPontoVenda().getEndereco().getLogradouro();
            final Integer numero = registros.getPontoVenda().getEndereco().getNumero();
            final String bairro = registros.getPontoVenda().getEndereco().getBairro();
            final String cep = registros.getPontoVenda().getEndereco().getCep();
            final String uf = registros.getPontoVenda().getEndereco().getUf();
            final String complemento = registros.getPontoVenda().getEndereco().getComplemento();
            final String municipio = registros.getPontoVenda().getEndereco().getMunicipio();
            final Double latitude = registros.getPontoVenda().getEndereco().getLatitude();
            final Double longitude = registros.getPontoVenda().getEndereco().getLongitude();
            // A street number that is null, zero or negative is passed as null rather than as "0".
            final String numeroStr = (numero != null && numero > 0) ? String.valueOf(numero) : null;
            pessoa = compPessoa.criarPessoa(opcoesCtf.getEmpresa(), nome, cnpj, logradouro, bairro, cep, complemento, latitude, longitude, null, numeroStr);
            // If the address gets no city, the city of the company's own address is used.
            if (pessoa.getEndereco().getCidade() == null) {
                pessoa.getEndereco().setCidade(opcoesCtf.getEmpresa().getPessoa().getEndereco().getCidade());
            }
            // The municipality and state from the record are kept only as address observation
            // text.
            pessoa.getEndereco().setObservacao("Criado pro frota: " + municipio + "/" + uf);
            pessoa.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
            pessoa = servicePessoa.saveOrUpdateFlush(pessoa);
        }
        Fornecedor fornecedor = serviceFornecedor.get(pessoa);
        if (fornecedor == null) {
            fornecedor = compFornecedor.criarFornecedor(pessoa, opcoesCtf.getEmpresa(), opcoesCtf.getCategoriaPessoaFornec());
            fornecedor.setAtivo((short) 1);
            fornecedor = serviceFornecedor.saveOrUpdateFlush(fornecedor);
        }
        return fornecedor.getUnidadesFatForn().get(0);
    }

    /**
     * Delegates to the stock-balance service using the product and company identifiers; both
     * objects must be non-null.
     */
    private Double getCustoMedioProd(Produto produto, Empresa empresa, Date dataMovimentacao) {
        return serviceSaldoEstoque.findPrecoMedioIdProduto(produto.getIdentificador(), empresa.getIdentificador(), dataMovimentacao);
    }

    /**
     * Fetches candidates whose sync code is LIKE the given code, then requires an exact match on
     * one semicolon-separated segment. For code "10" and sync code "5;10;15", the loop tests "5",
     * then "10", which matches, leaving "15" for the check after the loop. A sync code with no
     * semicolon is tested whole. When several products match, the last one in the list wins, and
     * none raises ExceptionCTF.
     */
    private Produto pesquisarProduto(final String tipoCombustivel) throws ExceptionCTF {
        List<Produto> listProduto = serviceProduto.getByCodSincronizacaoLike(tipoCombustivel);
        Produto produto = null;
        for (Produto p : listProduto) {
            String codSincronizacao = p.getCodSincronizacao();
            do {
                String temp = "";
                int indice = codSincronizacao.indexOf(";");
                if (indice < 1) {
                    temp = codSincronizacao;
                } else {
                    temp = codSincronizacao.substring(0, indice);
                }

                if (ToolMethods.isEquals(temp, tipoCombustivel)) {
                    produto = p;
                }
                // Drops the segment just tested; when indexOf returned -1 this keeps the whole
                // string, and the loop then ends because no separator remains.
                codSincronizacao = codSincronizacao.substring(indice + 1, codSincronizacao.length());

            } while (codSincronizacao.contains(";"));
            // The do-while exits before testing the final segment, so it is compared here.
            if (ToolMethods.isEquals(codSincronizacao, tipoCombustivel)) {
                produto = p;
            }
        }
        if (produto == null) {
            throw new ExceptionCTF(EnumCTF.NENHUM_PROD_COMBUSTIVEL_ENC_COD_AUX, new Object[]{tipoCombustivel});
        }
        return produto;
    }

    /**
     * The supplier person's CTF parametrization takes precedence; the cost center's is the
     * fallback. Returns null when neither key is present or neither has a parametrization.
     */
    private NaturezaRequisicao pesquisarNaturezaRequisicao(UnidadeFatFornecedor unidadeFatFornecedor, final CentroCusto centroCusto) throws ExceptionCTF {
        if (ToolMethods.isNotNull(unidadeFatFornecedor)) {
            ParametrizacaoCtfPessoa para = serviceParametrizacaoCtfPessoaImpl.get(unidadeFatFornecedor.getFornecedor().getPessoa());
            if (para != null) {
                return para.getNaturezaRequisicao();
            }
        }
        if (ToolMethods.isNotNull(centroCusto)) {
            ParametrizacaoCtfPessoa para = serviceParametrizacaoCtfPessoaImpl.get(centroCusto);
            if (para != null) {
                return para.getNaturezaRequisicao();
            }
        }
        return null;
    }

    /**
     * Throws ExceptionCTF with the company when its maintenance options are missing or have no
     * stock center; it never returns null.
     */
    private CentroEstoque pesquisarCentroEstoque(final Empresa empresa) throws ExceptionCTF {
        OpcoesManutencEquip op = serviceOpcoesManutencEquipImpl.get(empresa);
        if (op != null) {
            if (op.getCentroEstoque() != null) {
                return op.getCentroEstoque();
            }
        }
        throw new ExceptionCTF(EnumCTF.OPCOES_MAN_CENTRO_EST_INFORMADO, new Object[]{empresa});
    }

    /**
     * Creates one grade row for each GradeCor of the item's product, each carrying the item's full
     * quantity, so two grades with quantity 40 give two rows of 40. The item's grade list is
     * cleared and refilled in place. Only internal-consumption items receive a fabrication lot.
     */
    private List<GradeItemConsumoAtivo> criarGradeItemConsumo(ItemConsumoAtivo itemConsumoAtivo, final Empresa empresa) throws ExceptionDatabase {
        List<GradeCor> grades = serviceGradeCorImpl.get(itemConsumoAtivo.getProduto());
        List<GradeItemConsumoAtivo> gradeItemConsumoAtivo = itemConsumoAtivo.getGradeItemConsumoAtivo();
        gradeItemConsumoAtivo.clear();
        for (GradeCor gc : grades) {
            final GradeItemConsumoAtivo g = new GradeItemConsumoAtivo();
            g.setItemConsumoAtivo(itemConsumoAtivo);
            g.setGradeCor(gc);
            g.setDataCadastro(new Date());
            g.setEmpresa(empresa);
            g.setQuantidade(itemConsumoAtivo.getQuantidadeTotal());
            if (ToolMethods.isEquals(g.getItemConsumoAtivo().getMovInterno(), EnumConstTipoMovimentoConsumo.CONSUMO_INTERNO.getValue())) {
                g.setLoteFabricacao(pesquisarLoteUnico(itemConsumoAtivo.getProduto()));
            }
            gradeItemConsumoAtivo.add(g);
        }
        return gradeItemConsumoAtivo;
    }

    private LoteFabricacao pesquisarLoteUnico(final Produto produto) throws ExceptionDatabase {
        return serviceLoteFabricacaoImpl.findOrCreateLoteUnico(produto);
    }

    /**
     * Refreshes an existing consumo without rebuilding items, prices, requisition or coleta. A
     * driver is replaced only when the CPF lookup succeeds, otherwise the current one is kept. The
     * reading is taken from hodometro alone, with no horimetro fallback. Equipment is re-resolved
     * from the plate, and each item's natureza is recomputed from the billing unit and cost center
     * it already stores.
     */
    public void atualizarConsumoAtivo(final ConsumoAtivo consumoAtivo, RetornoAbastecimento.Registro registro, TaskProcessResult result) throws ExceptionCTF {

        Motorista motorista = serviceMotoristaImpl.findByCNPJ(ToolString.completaZerosEsquerda(ToolString.refina(registro.getMotorista().getCpf()), 11));
        if (ToolMethods.isNotNull(motorista)) {
            consumoAtivo.setMotorista(motorista);
        }
        consumoAtivo.setDataMovimentacao(ToolDate.strToDate(registro.getData(), "yyyy-MM-dd HH:mm:ss.SSS"));
        consumoAtivo.setDataConsumo(ToolDate.strToDate(registro.getData(), "yyyy-MM-dd HH:mm:ss.SSS"));
        consumoAtivo.setHodometro(registro.getHodometro());
        consumoAtivo.setHodometroAnterior(serviceConsumoAtivo.getHodometroAnterior(ToolString.refina(registro.getVeiculo().getPlaca()), consumoAtivo.getDataConsumo(), consumoAtivo.getIdentificador()));
        consumoAtivo.setEquipamento(pesquisarEquipamento(registro.getVeiculo().getPlaca()));
        for (ItemConsumoAtivo itemConsumoAtivo : consumoAtivo.getItemConsumoAtivo()) {
            itemConsumoAtivo.setNaturezaRequisicao(pesquisarNaturezaRequisicao(itemConsumoAtivo.getUnidadeFatFornecedor(), itemConsumoAtivo.getCentroCusto()));
        }
    }
}
