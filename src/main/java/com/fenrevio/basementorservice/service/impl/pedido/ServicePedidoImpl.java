/*
 * Manages sales orders: saving them through the generic entity service with a pre-save pipeline
 * handed to AuxBeforeSave, passing value, listing and status queries to DaoPedidoImpl, and running
 * order workflows such as pre-sale search, cancellation, stock reservation with purchase needs,
 * title generation and order e-mails. Most collaborators arrive through the constructor, while the
 * reservation, purchase-need and e-mail services are looked up from the Spring context on each
 * call. Per-company option sets come from getSharedData(). DTOs and entities are converted with
 * the builder supplied by the generic base class.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.crud.EnumConstCRUD;
import com.fenrevio.basementor.constants.enums.manutencaositpedidos.EnumConstFiltroGrupoSituacaoRota;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoReservaEstPedido;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoDeSituacoes;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.ObservacaoPedidoFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PedidoDadosManutencao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RamoAtividade;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.calculos.ExceptionCalcPrecosProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.email.builders.CompEmailPedido;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido;
import com.fenrevio.basementorservice.dao.impl.DaoPedidoImpl;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.helpers.impl.oslinhaproducao.HelperOrdemServicoLinhaProd;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperPedido;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.expedicao.ServiceExpedicaoImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.modeloemail.ServiceModeloEmailImpl;
import com.fenrevio.basementorservice.service.impl.obsfaturamento.ServiceObsFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.servidoremail.ServiceServidorEmailImpl;
import com.fenrevio.basementorservice.service.impl.situacaopedidos.ServiceSituacaoPedidosImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorservice.service.impl.usuarioempresa.ServiceUsuarioEmpresaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePedido;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.crud.impl.ValidCrudPedidoImpl;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceSendEmail;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV10;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV2;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV3;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV4;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV5;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV6;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV7;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV8;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV9;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOCancelarPedido;
import com.fenrevio.touchvomodel.vo.pedido.web.DTODadosFaturamentoPedido;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import com.fenrevio.touchvomodel.vo.pedido.web.auxiliar.TempManutencaoSituacaoPedidos;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServicePedidoImpl extends ServiceGenericEntityImpl<Pedido, Long, DaoPedidoImpl>
        implements ServicePedido {

    final HelperPedido helperPedido;
    final ServiceItemPedidoImpl serviceItemPedido;
    final CompGeracaoTitulos compGeracaoTitulos;
    final ServiceTituloImpl serviceTitulo;
    final ServiceUsuarioEmpresaImpl serviceUsuarioEmpresa;
    final HelperModeloFiscal helperModeloFiscal;
    final ServiceGradeCorImpl serviceGradeCorImpl;

    final CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido;
    final ValidCrudPedidoImpl validCrudPedido;
    final ServiceUsuarioImpl serviceUsuarioImpl;
    final ServiceSituacaoPedidosImpl serviceSituacaoPedidosImpl;
    private ServiceObsFaturamentoImpl serviceObsFaturamento;

    final ServiceExpedicaoImpl serviceExpedicao;
    final HelperOrdemServicoLinhaProd helperOrdemServicoLinhaProd;

    /**
     * Spring calls this constructor to inject every collaborator. The DAO goes to the generic
     * base, so the code here reaches it only through getDao() or getGenericDao().
     */
    public ServicePedidoImpl(HelperPedido helperPedido, ServiceItemPedidoImpl serviceItemPedido,
            CompGeracaoTitulos compGeracaoTitulos, DaoPedidoImpl genericDao, ServiceTituloImpl serviceTitulo,
            ServiceUsuarioEmpresaImpl serviceUsuarioEmpresa, HelperModeloFiscal helperModeloFiscal,
            ServiceGradeCorImpl serviceGradeCorImpl, CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido,
            ValidCrudPedidoImpl validCrudPedido, ServiceUsuarioImpl serviceUsuarioImpl,
            ServiceSituacaoPedidosImpl serviceSituacaoPedidosImpl, ServiceObsFaturamentoImpl serviceObsFaturamento,
            ServiceExpedicaoImpl serviceExpedicao, HelperOrdemServicoLinhaProd helperOrdemServicoLinhaProd) {
        super(genericDao);
        this.helperPedido = helperPedido;
        this.serviceItemPedido = serviceItemPedido;
        this.compGeracaoTitulos = compGeracaoTitulos;
        this.serviceTitulo = serviceTitulo;
        this.serviceUsuarioEmpresa = serviceUsuarioEmpresa;
        this.helperModeloFiscal = helperModeloFiscal;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.compValidacaoLiberacaoPedido = compValidacaoLiberacaoPedido;
        this.validCrudPedido = validCrudPedido;
        this.serviceUsuarioImpl = serviceUsuarioImpl;
        this.serviceSituacaoPedidosImpl = serviceSituacaoPedidosImpl;
        this.serviceObsFaturamento = serviceObsFaturamento;
        this.serviceExpedicao = serviceExpedicao;
        this.helperOrdemServicoLinhaProd = helperOrdemServicoLinhaProd;
    }

    public Double findTotalPedidosPorGrupoSituacao(GrupoDeSituacoes grupo, Long idPessoa) {
        return getDao().findTotalPedidosPorGrupoSituacao(grupo, idPessoa);
    }

    @Override
    public Pedido saveOrUpdateOnly(Pedido entity) {
        try {
            return super.saveOrUpdateOnly(entity);
        } catch (Exception ex) {
            // Any failure from the base save is rethrown as an unchecked ExceptionRuntimeBase with
            // code E.ERP.1180.006. Its parameters are the billing unit, the formatted emission
            // date, the total rounded to two decimals and the original message, so the error
            // identifies which order failed.
            throw new ExceptionRuntimeBase(new ExcepCodeDetail(
                    "E.ERP.1180.006",
                    new Object[]{
                        String.valueOf(entity.getUnidadeFatCliente()),
                        ToolDate.dateToStr(entity.getDataEmissao()),
                        ToolFormatter.arrredondarNumero(entity.getValorTotal(), 2),
                        ex.getMessage()}
            ));
        }
    }

    @Override
    public Double getValorMedioPedidos(Cliente cliente) {
        return getGenericDao().getValorMedioPedidos(cliente);
    }

    @Override
    public Double getValorPedidoAberto(Cliente cliente) {
        return getGenericDao().getValorPedidoAberto(cliente);
    }

    @Override
    public Double getValorGrSituacaoCliente(Long idGrSituacao, Long idCliente) {
        return getGenericDao().getValorGrSituacaoCliente(idGrSituacao, idCliente);
    }

    @Override
    public Double getValorSituacaoCliente(Long idSituacao, Long idCliente) {
        return getGenericDao().getValorSituacaoCliente(idSituacao, idCliente);
    }

    @Override
    public Double getValorGrSituacaoGrPessoas(Long idGrSituacao, Long idGrPessoas) {
        return getGenericDao().getValorGrSituacaoGrPessoas(idGrSituacao, idGrPessoas);
    }

    @Override
    public Double getValorSituacaoGrPessoas(Long idSituacao, Long idGrPessoas) {
        return getGenericDao().getValorSituacaoGrPessoas(idSituacao, idGrPessoas);
    }

    @Override
    public Double getValorPedidoAbertoGrPessoas(GrupoPessoas grPessoas) {
        return getGenericDao().getValorPedidoAbertoGrPessoas(grPessoas);
    }

    /**
     * A new AuxBeforeSave is built on each call with the current shared data. No state carries
     * over between saves.
     */
    @Override
    public Pedido beforeSave(Pedido aux) {
        aux = (new AuxBeforeSave(
                helperPedido, compValidacaoLiberacaoPedido, serviceTitulo,
                getSharedData(), helperModeloFiscal, serviceGradeCorImpl, compGeracaoTitulos
        )).beforeSave(aux);
        return aux;
    }

    /**
     * Same wiring as beforeSave, but it calls the entity-level pre-save step instead of the full
     * one.
     */
    @Override
    public Pedido beforeSaveEntity(Pedido aux) {
        aux = (new AuxBeforeSave(
                helperPedido, compValidacaoLiberacaoPedido, serviceTitulo,
                getSharedData(), helperModeloFiscal, serviceGradeCorImpl, compGeracaoTitulos
        )).beforeSaveEntity(aux);
        return aux;
    }

    /**
     * Runs the complete beforeSave first. It then runs the entity-level step again through the
     * overload that takes false, where beforeSaveEntity uses the one-argument form. Swapping the
     * two steps would let beforeSave run after the flagged pass.
     */
    public Pedido beforeSaveWithoutRecalculation(Pedido aux) {
        aux = beforeSave(aux);
        aux = (new AuxBeforeSave(
                helperPedido, compValidacaoLiberacaoPedido, serviceTitulo,
                getSharedData(), helperModeloFiscal, serviceGradeCorImpl, compGeracaoTitulos
        )).beforeSaveEntity(aux, false);
        return aux;
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
    }

    /**
     * Same lookup as getBySerialForSync. Both go to the DAO's serial query.
     */
    public Pedido getBySerial(String serialForSinc) {
        return getGenericDao().getBySerialForSinc(serialForSinc);
    }

    @Override
    public Pedido getBySerialForSync(String serialForSinc) {
        return getGenericDao().getBySerialForSinc(serialForSinc);
    }

    /**
     * Resolves an incoming sync payload to a stored order. A plain String is taken as the serial.
     * A DTOPedido is looked up by serial when it has one or has no ERP identifier, and by ERP
     * identifier only when the serial is null and the identifier is set. Versions V2 to V9 use
     * their serial. Anything else reaching the last branch is cast to DTOPedidoV10.
     */
    @Override
    public Pedido getObjectIfExists(Object aux) {
        if (aux instanceof String) {
            return getBySerial((String) aux);
        }
        // Example: a DTOPedido with serial null and ERP id 57 skips this branch and loads order 57
        // by id. With serial null and ERP id null, it searches by a null serial.
        if (aux instanceof DTOPedido && (((DTOPedido) aux).getSerialForSync() != null
                || ((DTOPedido) aux).getIdentificadorERP() == null)) {
            return getBySerial(((DTOPedido) aux).getSerialForSync());
        } else if (aux instanceof DTOPedido) {
            return get(((DTOPedido) aux).getIdentificadorERP());
        } else if (aux instanceof DTOPedidoV2) {
            return getBySerial(((DTOPedidoV2) aux).getSerialForSync());
        } else if (aux instanceof DTOPedidoV3) {
            return getBySerial(((DTOPedidoV3) aux).getSerialForSync());
        } else if (aux instanceof DTOPedidoV4) {
            return getBySerial(((DTOPedidoV4) aux).getSerialForSync());
        } else if (aux instanceof DTOPedidoV5) {
            return getBySerial(((DTOPedidoV5) aux).getSerialForSync());
        } else if (aux instanceof DTOPedidoV6) {
            return getBySerial(((DTOPedidoV6) aux).getSerialForSync());
        } else if (aux instanceof DTOPedidoV7) {
            return getBySerial(((DTOPedidoV7) aux).getSerialForSync());
        } else if (aux instanceof DTOPedidoV8) {
            return getBySerial(((DTOPedidoV8) aux).getSerialForSync());
        } else if (aux instanceof DTOPedidoV9) {
            return getBySerial(((DTOPedidoV9) aux).getSerialForSync());
        } else {
            return getBySerial(((DTOPedidoV10) aux).getSerialForSync());
        }
    }

    @Override
    public List<Pedido> getAllPedidosPreVenda(Long idSituacaoPedido, Long idEmpresa) {
        return getGenericDao().getAllPedidosPreVenda(idSituacaoPedido, idEmpresa);
    }

    @Override
    public List<Pedido> findPedidosPreVendaGeral(String aux, Long idEmpresa) {
        return findPedidosPreVenda(aux, null, idEmpresa);
    }

    /**
     * Picks the search from the text's format. The integer test comes before the double test
     * because text like "123" passes both; "123" searches by identifier and "12.5" by value. A
     * null idSituacaoPedido is passed through to the DAO, which findPedidosPreVendaGeral uses for
     * an all-situations search. Null or empty text returns an empty list without touching the DAO.
     */
    @Override
    public List<Pedido> findPedidosPreVenda(String aux, Long idSituacaoPedido, Long idEmpresa) {
        List<Pedido> pedidos = new LinkedList<>();
        if (aux != null && !aux.isEmpty()) {
            if (ToolString.isAIntegerNumber(aux)) {
                pedidos.addAll(getGenericDao().getPedidosByIdentificador(idEmpresa, Long.valueOf(aux), idSituacaoPedido));
            } else if (ToolString.isADoubleNumber(aux)) {
                pedidos.addAll(getGenericDao().getPedidosByValor(idEmpresa, Double.valueOf(aux), idSituacaoPedido));
            } else if (ToolString.isADateClassic(aux, "dd/MM/yyyy")) {
                if (aux.length() == 10) {
                    Date data = ToolDate.strToDate(aux);
                    pedidos.addAll(getGenericDao().getPedidosByDateEmissao(idEmpresa, data, idSituacaoPedido));
                }
            } else {
                // Free text needs a prefix. "cli:Silva" searches client names for "Silva", with
                // "rep:" and "obs:" working alike, each capped at 2000 rows. The checks run in
                // sequence on the text already stripped, so "cli:rep:x" queries clients with
                // "rep:x" and then representatives with "x". Text without a prefix returns
                // nothing.
                String cli = "cli:";
                String rep = "rep:";
                String obs = "obs:";
                if (aux.startsWith(cli)) {
                    aux = aux.substring(cli.length());
                    pedidos.addAll(getGenericDao().getPedidossByCliente(idEmpresa, aux, idSituacaoPedido, 2000));
                }
                if (aux.startsWith(rep)) {
                    aux = aux.substring(rep.length());
                    pedidos.addAll(getGenericDao().getPedidossByRepresentante(idEmpresa, aux, idSituacaoPedido, 2000));
                }
                if (aux.startsWith(obs)) {
                    aux = aux.substring(obs.length());
                    pedidos.addAll(getGenericDao().getPedidossByObs(idEmpresa, aux, idSituacaoPedido, 2000));
                }
            }
            // keeps only orders whose first shipment has no own invoice yet
            List<Pedido> pedidosNaoFaturados = new ArrayList<>();
            // Orders with no expedition list, or an empty one, are always kept. Otherwise only the
            // first expedition is checked, and the order is kept when that expedition has no own
            // invoice. Later expeditions are ignored.
            for (Pedido pedido : pedidos) {
                if (!ToolMethods.isWithData(pedido.getExpedicao())) {
                    pedidosNaoFaturados.add(pedido);
                } else {
                    Expedicao e = pedido.getExpedicao().get(0);
                    if (e.getNotaFiscalPropria() == null) {
                        pedidosNaoFaturados.add(pedido);
                    }
                }
            }
            return pedidosNaoFaturados;
        }
        return pedidos;
    }

    @Override
    public boolean updateSituacaoPedidoBySerialForSync(String serialForSync, Long isSituacao) {
        return getGenericDao().updateSituacaoPedidoSerialForSync(isSituacao, serialForSync);
    }

    public boolean updateSituacaoPedidoByIdentificador(Long idPedido, Long idSituacao) {
        return getGenericDao().updateSituacaoPedidoIdentificador(idSituacao, idPedido);
    }

    /**
     * Moves orders linked to a production-line service order from one situation to another, but
     * only once the service order counts as closed. The company's PCP options supply the situation
     * used while planning production (old) and the situation after production (new). Missing
     * options or either situation leaves everything unchanged.
     */
    public void atualizarSitPedidoSubOSLinha(OrdemServicoProdLinhaProd ordemServicoProdLinhaProd) {
        if (!helperOrdemServicoLinhaProd.build(ordemServicoProdLinhaProd).osFechada()) {
            return;
        }
        OpcoesPCP op = getSharedData().getOpcoesPCP(ordemServicoProdLinhaProd.getEmpresa());
        if (op == null) {
            return;
        }
        SituacaoPedidos sitOld = op.getSitPedidosPlanProd();
        SituacaoPedidos sitNew = op.getSitPedidosComProd();
        if (sitOld == null || sitNew == null) {
            return;
        }
        // The DAO changes only orders that are in sitOld and tied to this service order, so it is
        // safe to call repeatedly.
        getDao().atualizarSitPedidoSubOSLinha(sitOld, sitNew, ordemServicoProdLinhaProd);
    }

    @Override
    public List<Pedido> getAllPedidosVendasFinanceiras(Long idEmpresa, Date dataInicial, Date dataFinal) {
        return getGenericDao().getAllPedidosVendasFinanceiras(idEmpresa, dataInicial, dataFinal);
    }

    public Pedido getPedidoMobile(Long idMobile, Long usuarioIdentificador) {
        return getDao().getPedidoMobile(idMobile, usuarioIdentificador);
    }

    public Pedido getPedido(Empresa empresa, Long identificador) {
        return getDao().getPedido(empresa, identificador);
    }

    /**
     * Uses the reservation stock centre from the billing options as the destination.
     */
    public void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op, OpcoesCompraSuprimentos opCompra)
            throws ExceptionInvalidState {
        reservarEstoqueGerarNecessidade(ped, op, opCompra, op.getCentroEstoqueReserva());
    }

    /**
     * Purchase needs get a cost centre and initial need situation only when the billing options
     * say SIM and purchase options exist. Otherwise both stay null and are passed on as null. A
     * null cestReserva falls back to the billing options' reservation centre. The reservation type
     * and the order situation for needs also come from the billing options, and the order's own
     * user is recorded.
     */
    public void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op, OpcoesCompraSuprimentos opCompra,
            CentroEstoque cestReserva)
            throws ExceptionInvalidState {
        EnumConstantsMentorSimNao criarNec = EnumConstantsMentorSimNao.get(op.getCriarNecessidadeCompra());
        SituacaoNecessidadeCompra sitNec = null;
        CentroCusto cc = null;
        if (criarNec == EnumConstantsMentorSimNao.SIM && opCompra != null) {
            cc = opCompra.getCentroCustoNecessidadeCompra();
            sitNec = opCompra.getSituacaoNecessidadeCadastro();
        }
        if (cestReserva == null) {
            cestReserva = op.getCentroEstoqueReserva();
        }
        reservarGerarNecCompra(ped, criarNec,
                op.getSituacaoPedidosNecessidade(),
                ped.getUsuario(), cc, sitNec, cestReserva,
                EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido())
        );
    }

    /**
     * The reservation and purchase-need services are fetched from the context on every call rather
     * than injected. Stock is reserved before purchase needs are created for the same order, and
     * an ExceptionInvalidState from either step stops the sequence.
     */
    public void reservarGerarNecCompra(Pedido pedidoNew, EnumConstantsMentorSimNao criarNecCompras,
            SituacaoPedidos sitGerarNec, Usuario usuario, CentroCusto centroCusto, SituacaoNecessidadeCompra sitNecCompra,
            CentroEstoque destino, EnumConstOpFatTipoReservaEstPedido tipoReserva) throws ExceptionInvalidState {
        ServicePedidoNecessidadeCompra servNec = getBean(ServicePedidoNecessidadeCompra.class);
        ServicePedidoReservaEstoque servRes = getBean(ServicePedidoReservaEstoque.class);
        servRes.reservarEstoque(pedidoNew, destino, usuario, tipoReserva);
        servNec.criarNecessidadeCompras(pedidoNew, criarNecCompras, sitGerarNec, usuario, centroCusto, sitNecCompra);
    }

    public Pedido getPedidoEmpresaNumeroPedidoCliente(Empresa empresa, UnidadeFatCliente unidadeFatCliente,
            String numeroPedidoCliente) {
        return getGenericDao().getPedidoEmpresaNumeroPedidoCliente(empresa, unidadeFatCliente, numeroPedidoCliente);
    }

    /**
     * A null order or situation is ignored silently instead of reaching the DAO.
     */
    public void atualizaSitPedido(Pedido pedido, SituacaoPedidos situacaoPedidos) {
        if (pedido == null || situacaoPedidos == null) {
            return;
        }
        getGenericDao().atualizaSitPedido(pedido, situacaoPedidos);
    }

    public List<Pedido> pesquisarHistoricoVendasUltimosPedidos(Empresa empresa, Long idPedido,
            UnidadeFatCliente unidadeFatCliente, Integer numeroPedidosAvaliados) {
        return getGenericDao().pesquisarHistoricoVendasUltimosPedidos(empresa, idPedido, unidadeFatCliente, numeroPedidosAvaliados);
    }

    public SituacaoPedidos getSituacaoAtualPedido(Long idPedido) {
        return getDao().getSituacaoAtualPedido(idPedido);
    }

    public double getValorPedidosAberto(Long idPessoa) {
        return getDao().getValorPedidosEmAberto(idPessoa);
    }

    /**
     * A null person counts as zero open value. Otherwise this gives the same result as the Long
     * overload for that person's identifier.
     */
    public double getValorPedidosAberto(Pessoa pessoa) {
        if (pessoa == null) {
            return 0.0;
        }
        return getDao().getValorPedidosEmAberto(pessoa.getIdentificador());
    }

    /**
     * Turns each identifier in the request into its entity through the matching service. It reads
     * the user's group from the user-company link and hands everything, with the order loaded by
     * getIdObject, to the order e-mail builder. The e-mail recipients come from getEmails()
     * unchanged.
     */
    public void sendPedidoEmail(DTOBusinessIntelligenceSendEmail det)
            throws ExceptionBuildBI, ExceptionInvalidData, ExceptionEmail, ExceptionReflection {
        ServiceBusinessIntelligenceImpl serviceBI = ConfApplicationContext.getBean(ServiceBusinessIntelligenceImpl.class);
        ServiceServidorEmailImpl serviceServidorEmail = ConfApplicationContext.getBean(ServiceServidorEmailImpl.class);
        ServiceModeloEmailImpl serviceModeloEmail = ConfApplicationContext.getBean(ServiceModeloEmailImpl.class);
        ServiceEmpresaImpl serviceEmpresa = ConfApplicationContext.getBean(ServiceEmpresaImpl.class);
        ServiceUsuarioImpl serviceUsuario = ConfApplicationContext.getBean(ServiceUsuarioImpl.class);
        ServiceBuildBusinessIntelligenceImpl serviceBuild = ConfApplicationContext.getBean(ServiceBuildBusinessIntelligenceImpl.class);
        CompEmailPedido compEmail = ConfApplicationContext.getBean(CompEmailPedido.class);
        BusinessIntelligence bi = serviceBI.get(det.getIdBusinessIntegelligenc());
        ServidorEmail serv = serviceServidorEmail.get(det.getIdServidorEmail());
        ModeloEmail mod = serviceModeloEmail.get(det.getIdModeloEmail());
        Empresa empresa = serviceEmpresa.get(det.getIdEmpresa());
        Usuario usuario = serviceUsuario.get(det.getIdUsuario());
        // getByUserEmpresa must find a link for this user and company, because its group is read
        // directly.
        Grupo grupo = serviceUsuarioEmpresa.getByUserEmpresa(usuario, empresa).getGrupo();
        String emails = det.getEmails();
        Long idEntity = det.getIdObject();
        compEmail.enviarPedidoMobile(bi, serv, mod, empresa, usuario, grupo, get(idEntity), emails);
    }

    /**
     * Recalculates commission values item by item from the order header (billing unit,
     * representative, payment terms, company, operation nature, user). An order without items
     * changes nothing. The first exception stops the loop and leaves earlier items already
     * updated.
     */
    public void calcularValoresPrecoComissao(Pedido pedido, OpcoesFaturamento opcoesFaturamento)
            throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto {
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            serviceItemPedido.calcularValoresComissao(itemPedido,
                    opcoesFaturamento, pedido.getUnidadeFatCliente(), pedido.getRepresentante(),
                    pedido.getCondicoesPagamento(), pedido.getCondPagMut(),
                    pedido.getEmpresa(), pedido.getNaturezaOperacao(), pedido.getUsuario()
            );
        }
    }

    /**
     * Converts the DTO into an entity with the builder for the input's own class, runs the order
     * value calculation on it, and returns a new DTO built from the result. Nothing is saved here.
     */
    public DTOPedido calcularTotalizadores(DTOPedido input, OpcoesFaturamento opcoes, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        ToolDTOBuilder builder = getDefaultDtoBuilder(input.getClass());
        Pedido p = (Pedido) builder.toEntity(input);
        helperPedido.build(p).calcularValoresPedido(opcoes, opcoesContabeis);
        return (DTOPedido) builder.toDTO(p);
    }

    public void criarTitulos(Pedido vo, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        compGeracaoTitulos.gerarTitulos(vo, opcoesFinanceiras, opcoesContabeis);
    }

    /**
     * Same title generation as the entity overload, but it first builds the entity from the DTO
     * and returns it so the caller can use the generated titles. The entity is not saved here.
     */
    public Pedido criarTitulos(DTOPedido dto, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        Pedido vo = buildToEntity(dto);
        compGeracaoTitulos.gerarTitulos(vo, opcoesFinanceiras, opcoesContabeis);
        return vo;
    }

    /**
     * An unknown identifier throws ExceptionObjNotFound. The shared validator is cleared first so
     * messages from earlier calls do not leak into this one. On validation errors the order is
     * left untouched and the validator is returned so the caller can read them. Otherwise the new
     * situation, cancelling user, reason and the current time are set and the order is saved.
     */
    public ValidCrudPedidoImpl cancelarPedido(DTOCancelarPedido input, Usuario usuarioCanc) throws ExceptionObjNotFound {
        Pedido p = getOrThrow(input.getPedidoIdentificador());
        validCrudPedido.clearContainer();
        validCrudPedido.isValidData(p, EnumConstCRUD.UPDATE);
        if (validCrudPedido.hasErrors()) {
            return validCrudPedido;
        }
        // getOrThrow fails here if the target situation does not exist, and nothing is saved yet
        // at that point.
        p.setSituacaoPedido(serviceSituacaoPedidosImpl.getOrThrow(input.getSituacaoPedidoIdentificador()));
        p.setUsuarioCancelamento(usuarioCanc);
        p.setMotivoCancelamento(input.getMotivoCancelamento());
        p.setDataCancelamento(new Date());
        saveOrUpdate(p);
        return validCrudPedido;
    }

    /**
     * Builds an unsaved order billing note that points at the chosen billing observation template
     * and returns it as a DTO for the caller to attach. Nothing is persisted.
     */
    public DTOPedido.DTOObservacaoPedidoFaturamento novaObservacaoFaturamento(Long identificador) throws ExceptionObjNotFound {
        ObsFaturamento obs = serviceObsFaturamento.getOrThrow(identificador);
        ObservacaoPedidoFaturamento vo = new ObservacaoPedidoFaturamento();
        vo.setObservacaoFaturamento(obs);
        return buildToDTOGeneric(vo, DTOPedido.DTOObservacaoPedidoFaturamento.class);
    }

    /**
     * The DAO returns one row per order matching the filters. Each row is then filled with its
     * expeditions and two counters, which costs one extra expedition query per row.
     */
    public List<TempManutencaoSituacaoPedidos> findManutencaoPed(Date dataInicial, Date dataFinal, EnumConstFiltroGrupoSituacaoRota filter, Object filterValue, Short tipoData, Empresa empresa, Representante representante, Short filtrarData, Transportador transportadorInicial, Transportador transportadorFinal, RamoAtividade ramoAtividadeInicial, RamoAtividade ramoAtividadeFinal, Long idPedidoCodBarras) {
        List<TempManutencaoSituacaoPedidos> result = getGenericDao()
                .findManutencaoPed(dataInicial, dataFinal, filter, filterValue, tipoData, empresa, representante, filtrarData, transportadorInicial, transportadorFinal, ramoAtividadeInicial, ramoAtividadeFinal, idPedidoCodBarras);

        // Example: three expeditions, two with a note number and one marked conferred, give
        // qtdNotas 2 and qtdNotasConferidas 1. Expeditions without a number are not counted as
        // notes even when conferred.
        for (TempManutencaoSituacaoPedidos p : result) {
            List<TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp> expedicoes = serviceExpedicao.findExpedicoesPedido(p.getIdentificador());
            p.setExpedicoes(expedicoes);
            int nrConferida = 0;
            int nrNotas = 0;
            for (TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp exp : expedicoes) {
                if (ToolMethods.isAffirmative(exp.getConferida())) {
                    nrConferida++;
                }
                if (ToolMethods.isNotNull(exp.getNumeroNota())) {
                    nrNotas++;
                }
            }
            p.setQtdNotas(nrNotas);
            p.setQtdNotasConferidas(nrConferida);
        }
        return result;
    }

    /**
     * An unknown order throws ExceptionObjNotFound. Client identifier and name are read through
     * the billing unit, so the order must have one with a client and person. Each expedition
     * becomes one DTO entry with its invoice id, number and series, and with no expeditions the
     * list stays as the DTO created it.
     */
    public DTODadosFaturamentoPedido consultarFaturamentoPedido(Long identificadorPedido) throws ExceptionObjNotFound {
        Pedido pedido = getOrThrow(identificadorPedido);
        DTODadosFaturamentoPedido dto = new DTODadosFaturamentoPedido();
        dto.setIdentificador(pedido.getIdentificador());
        dto.setIdentificadorCliente(pedido.getUnidadeFatCliente().getCliente().getIdentificador());
        dto.setNomeCliente(pedido.getUnidadeFatCliente().getCliente().getPessoa().getNome());
        dto.setNrPedido(pedido.getNrPedidoCliente());
        List<TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp> expedicoes = serviceExpedicao.findExpedicoesPedido(identificadorPedido);
        if (isWithData(expedicoes)){
            for (TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp i : expedicoes) {
                DTODadosFaturamentoPedido.DTOExpedicoesPedido e = new DTODadosFaturamentoPedido.DTOExpedicoesPedido();
                e.setIdentificadorExpedicao(i.getIdentificador());
                e.setIdentificadorNota(i.getIdentificadorNotaPropria());
                e.setNumeroNota(i.getNumeroNota());
                e.setSerie(i.getSerie());
                dto.getExpedicoes().add(e);
            }
        }
        return dto;
    }

    public Pedido getInfoPedidoManutencao(PedidoDadosManutencao pedidoDadosOS) {
        return getDao().getInfoPedidoManutencao(pedidoDadosOS);
    }
}
