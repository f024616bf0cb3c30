/*
 * Spring service for a company's OpcoesFaturamento billing settings. Before saving it links each
 * child collection back to the parent, and lookups by company go through the DAO's id query. Three
 * factory methods turn arrays of group or product ids into new, unsaved child DTOs whose only set
 * field is that group or product. consultarStatusServicoSefaz builds certificate parameters for a
 * chosen environment and queries the SEFAZ status service. It then formats the status of the
 * requested document model into a localized message.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfaturamento;

import com.fincatto.documentofiscal.DFModelo;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOpSections;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTickeFiscalProduto;
import com.fenrevio.basementor.model.vo.OpcoesPedidoOtimizadoGrupoDesconto;
import com.fenrevio.basementor.model.vo.OpcoesPedidoOtimizadoGrupoDescontoMaster;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.consultastatusservico.UtilConsultaStatusServico;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.statusservico.NFeStatusServicoRet;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.grupousuarios.ServiceGrupoUsuariosImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesFaturamento;
import com.fenrevio.touchvomodel.vo.opcoesfaturamento.web.DTOOpcoesFaturamento;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesFaturamentoImpl extends ServiceGenericEntityImpl<OpcoesFaturamento, Long, DaoOpcoesFaturamentoImpl> implements ServiceOpcoesFaturamento {

    /**
     * Field-injected, unlike the DAO, so these four are still null inside the constructor and are
     * set only after Spring creates the bean.
     */
    @Autowired
    private ServiceGrupoUsuariosImpl serviceGrupo;

    @Autowired
    private ServiceProdutoImpl serviceProduto;

    @Autowired
    private HelperOpcoesFaturamento helperOpcoesFat;

    @Autowired
    private HelperConfiguracaoCertificado helperConfigCertificado;

    @Autowired
    public ServiceOpcoesFaturamentoImpl(DaoOpcoesFaturamentoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OpcoesFaturamento beforeSave(OpcoesFaturamento vo) {
        // Each collection is null-checked on its own, so any may be absent; every child present
        // gets vo as its parent so it points back to it when persisted.
        if (vo.getOpcoesFatNFeDownXML() != null) {
            vo.getOpcoesFatNFeDownXML().forEach(i -> i.setOpcoesFaturamento(vo));
        }
        if (vo.getOpcoesPedidoOtimizadoGrupoDesconto() != null) {
            vo.getOpcoesPedidoOtimizadoGrupoDesconto().forEach(i -> i.setOpcoesFaturamento(vo));
        }
        if (vo.getOpcoesPedidoOtimizadoGrupoDescontoMaster() != null) {
            vo.getOpcoesPedidoOtimizadoGrupoDescontoMaster().forEach(i -> i.setOpcoesFaturamento(vo));
        }
        if (vo.getTicketsProduto() != null) {
            vo.getTicketsProduto().forEach(i -> i.setOpcoesFaturamento(vo));
        }
        if (vo.getOpcoesFaturamentoOp() != null) {
            vo.getOpcoesFaturamentoOp().forEach(i -> i.setOpcoesFaturamento(vo));
        }
        return vo;
    }

    @Override
    public OpcoesFaturamento findByEmpresa(Empresa empresa) {
        // Dereferences empresa, so a null company throws NullPointerException before the DAO is
        // queried.
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesFaturamento getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesFaturamento getByIdEmpresaDTO(Long identificador, Class<DTOOpcoesFaturamento> aClass) {
        OpcoesFaturamento op = getByIdEmpresa(identificador);
        // No settings for the company gives null rather than calling buildToDTO.
        if (op == null) return null;
        return buildToDTO(op, aClass);
    }

    public List<DTOOpcoesFaturamento.DTOOpcoesPedidoOtimizadoGrupoDesconto> criarGrupoDescontoUsuarios(Long[] identificadores) {
        // Null or empty input returns a new mutable empty list without querying serviceGrupo.
        if ((identificadores == null) || (identificadores.length == 0)) {
            return new ArrayList<>();
        }
        List<DTOOpcoesFaturamento.DTOOpcoesPedidoOtimizadoGrupoDesconto> ret = new ArrayList<>();
        // One DTO is made per group returned, in that order; for ids {3, 7} matching two groups,
        // two DTOs result. Each wraps a fresh entity holding only the group, never saved nor
        // attached to an OpcoesFaturamento.
        List<Grupo> grupos = serviceGrupo.gets(identificadores);
        for (Grupo g : grupos) {
            OpcoesPedidoOtimizadoGrupoDesconto vo = new OpcoesPedidoOtimizadoGrupoDesconto();
            vo.setGrupo(g);
            ret.add(buildToDTOGeneric(vo, DTOOpcoesFaturamento.DTOOpcoesPedidoOtimizadoGrupoDesconto.class));
        }
        return ret;
    }

    /**
     * Same flow as criarGrupoDescontoUsuarios, but it builds the master discount entity and its
     * DTO type.
     */
    public List<DTOOpcoesFaturamento.DTOOpcoesPedidoOtimizadoGrupoDescontoMaster> criarGrupoDescontoMasterUsuarios(Long[] identificadores) {
        if ((identificadores == null) || (identificadores.length == 0))
            return new ArrayList<>();

        List<DTOOpcoesFaturamento.DTOOpcoesPedidoOtimizadoGrupoDescontoMaster> ret = new ArrayList<>();
        List<Grupo> grupos = serviceGrupo.gets(identificadores);
        for (Grupo g : grupos) {
            OpcoesPedidoOtimizadoGrupoDescontoMaster vo = new OpcoesPedidoOtimizadoGrupoDescontoMaster();
            vo.setGrupo(g);
            ret.add(buildToDTOGeneric(vo, DTOOpcoesFaturamento.DTOOpcoesPedidoOtimizadoGrupoDescontoMaster.class));
        }
        return ret;
    }

    /**
     * Same flow for products: each Produto found becomes a fresh ticket entity converted to its
     * nested DTO.
     */
    public List<DTOOpcoesFaturamento.DTOOpcoesFaturamentoTickeFiscalProduto> criarTicketFiscalProduto(Long[] identificadores) {
        if ((identificadores == null) || (identificadores.length == 0)) {
            return new ArrayList<>();
        }
        List<DTOOpcoesFaturamento.DTOOpcoesFaturamentoTickeFiscalProduto> ret = new ArrayList<>();
        List<Produto> produtos = serviceProduto.gets(identificadores);
        for (Produto p : produtos) {
            OpcoesFaturamentoTickeFiscalProduto vo = new OpcoesFaturamentoTickeFiscalProduto();
            vo.setProduto(p);
            ret.add(buildToDTOGeneric(vo, DTOOpcoesFaturamento.DTOOpcoesFaturamentoTickeFiscalProduto.class));
        }
        return ret;
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // idOpcoes identifies the OpcoesFaturamento record itself; its built items go to
        // CompOpcoes with every billing section and option constant.
        OpcoesFaturamento op = get(idOpcoes);
        return CompOpcoes.getAllOptions(helperOpcoesFat.build(op).getItens(), EnumConstOpFaturamentoOpSections.values(), EnumConstOpFaturamentoOp.values());
    }

    public String consultarStatusServicoSefaz(
            ConfiguracaoCertificado config,
            Empresa empresa,
            ConstAmbiente ambiente,
            EnumConstUF uf,
            DFModelo modelo
    ) throws Exception {
        reload(empresa);
        // Parameters are built from config for the requested ambiente. Failures here or in the
        // status query propagate as the declared Exception, since nothing is caught.
        ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ambiente);
        NFeStatusServicoRet status = UtilConsultaStatusServico.consultarStatusServico(
                params,
                uf, modelo);
        // These stay empty when modelo is neither NFE nor NFCE, so the message is still built,
        // with blank status and reason.
        String statusDoc = "";
        String motivo = "";
        // Picks the status pair for the document model; for NFCE, statusDoc and motivo come from
        // getStatusNFCe and getMotivoNFCe.
        if (isEquals(modelo, DFModelo.NFE)) {
            statusDoc = status.getStatusNFe();
            motivo = status.getMotivoNFe();
        } else if (isEquals(modelo, DFModelo.NFCE)) {
            statusDoc = status.getStatusNFCe();
            motivo = status.getMotivoNFCe();
        }
        // A null observation becomes an empty string so that placeholder is blank.
        String observacao = status.getObservacao() != null ? status.getObservacao() : "";
        // Arguments fill the message in this order: document status, UF value, environment
        // description, reason, observation; uf and ambiente are dereferenced, so neither may be
        // null.
        return MessagesBaseMentor.getMsg("resultadoStatusServicoSefaz",
                new Object[]{statusDoc,
                        uf.getValue(),
                        ambiente.getDescricao(),
                        motivo,
                        observacao});
    }
}
