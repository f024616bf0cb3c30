package com.fenrevio.basementortools.tools.dtotransfer;

import com.fenrevio.basementor.model.impl.WmsEstatisticasEndereco;
import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.EstruturaOrcamentariaPer;
import com.fenrevio.basementor.model.vo.ImportacaoBi;
import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro.NFeConsultaCadastroRet;
import com.fenrevio.basementorservice.service.converters.DTOClasseCestConverter;
import com.fenrevio.basementorservice.service.converters.DTOClasseEnqIPICodigoConverter;
import com.fenrevio.basementorservice.service.converters.DTONCMCodigoConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCeControleCaixaConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCeConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePeriodoEmissaoConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePeriodoEmissaoNFeConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePreAbastecimentoConverter;
import com.fenrevio.basementorservice.service.converters.DTOPedidoPreVendaConverter;
import com.fenrevio.basementorservice.service.converters.DTOPlanoContaCodigoConverter;
import com.fenrevio.basementorservice.service.converters.DTOPlanoContaGerCodigoConverter;
import com.fenrevio.basementorservice.service.converters.DTOTipoItemSpedConverter;
import com.fenrevio.basementorservice.service.converters.DTOUnidadeMedidaSiglaConverter;
import com.fenrevio.basementorservice.service.converters.EntityDTOConverter;
import com.fenrevio.touchvomodel.vo.consultacadastropessoa.web.DTOConsultaCadastroPessoa;
import com.fenrevio.touchvomodel.vo.estruturaorcamentaria.DTOEstruturaOrcamentaria;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupo;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import com.fenrevio.touchvomodel.vo.planejtempotrabalhopcp.web.DTOPlanejTempoTrabalhoPCP;
import java.util.List;

public class ToolDTOBuilder<T, U> {

    public ToolDTOBuilder(Class classValue, Class classValue2) {
        // DRAFT-BODY
    }

    public ToolDTOBuilder(Class<?> classValue, Class classValue2) {
        // DRAFT-BODY
    }

    public ToolDTOBuilder(Class<?> classValue, Class<DTOConsultaCadastroPessoa> classValue2) {
        // DRAFT-BODY
    }

    public ToolDTOBuilder(Class<WmsEstatisticasEndereco> classValue, Class classValue2) {
        // DRAFT-BODY
    }

    public ToolDTOBuilder(Class<WmsSaldoEstoque> classValue, Class classValue2) {
        // DRAFT-BODY
    }

    public ToolDTOBuilder(Class<DiaPlanejTempoTrabalhoPCP> classValue, Class<DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCP> classValue2) {
        // DRAFT-BODY
    }

    public ToolDTOBuilder(Class<EstruturaOrcamentariaPer> classValue, Class<DTOEstruturaOrcamentaria.DTOEstruturaOrcamentariaPer> classValue2) {
        // DRAFT-BODY
    }

    public ToolDTOBuilder(Class<ImportacaoBi> classValue, Class<DTOImportacaoBIImportacao> classValue2) {
        // DRAFT-BODY
    }

    public ToolDTOBuilder(Class<NodoGrupo> classValue, Class<DTONodoGrupo> classValue2) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTOClasseCestConverter dTOClasseCestConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTOClasseEnqIPICodigoConverter dTOClasseEnqIPICodigoConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTONCMCodigoConverter dTONCMCodigoConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTONFCeControleCaixaConverter dTONFCeControleCaixaConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTONFCeConverter dTONFCeConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTONFCePeriodoEmissaoConverter dTONFCePeriodoEmissaoConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTONFCePeriodoEmissaoNFeConverter dTONFCePeriodoEmissaoNFeConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTONFCePreAbastecimentoConverter dTONFCePreAbastecimentoConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTOPedidoPreVendaConverter dTOPedidoPreVendaConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTOPlanoContaCodigoConverter dTOPlanoContaCodigoConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTOPlanoContaGerCodigoConverter dTOPlanoContaGerCodigoConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTOTipoItemSpedConverter dTOTipoItemSpedConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(DTOUnidadeMedidaSiglaConverter dTOUnidadeMedidaSiglaConverter) {
        // DRAFT-BODY
    }

    public void addDTOConverter(EntityDTOConverter entityDTOConverter) {
        // DRAFT-BODY
    }

    public List<Object> toDTO(WmsSaldoEstoque wmsSaldoEstoque) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> toDTO(CotacaoCompra cotacaoCompra) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> toDTO(ImportacaoBi importacaoBi) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> toDTO(Pedido pedido) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> toDTO(NFeConsultaCadastroRet nFeConsultaCadastroRet) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> toDTO(List list) {
        // DRAFT-BODY
        return null;
    }

    public void toEntity(Object value, Object value2) {
        // DRAFT-BODY
    }

    public List<DiaPlanejTempoTrabalhoPCP> toEntity(DTONodoGrupo dTONodoGrupo) {
        // DRAFT-BODY
        return null;
    }

    public List<DiaPlanejTempoTrabalhoPCP> toEntity(DTOPedido dTOPedido) {
        // DRAFT-BODY
        return null;
    }

    public List<DiaPlanejTempoTrabalhoPCP> toEntity(List<DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCP> list) {
        // DRAFT-BODY
        return null;
    }
}
