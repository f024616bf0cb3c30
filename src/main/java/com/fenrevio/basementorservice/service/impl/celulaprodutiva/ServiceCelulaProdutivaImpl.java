/*
 * Spring service for CelulaProdutiva that mostly forwards queries to DaoCelulaProdutivaImpl and
 * turns some results into DTOs through the inherited buildToDTOGeneric and buildToDTO helpers. It
 * has logic of its own in two places. getCustoCelulaProdutiva picks either the cell's stored
 * hourly cost or a date-based value from the DAO. beforeSave links the child stock centres and
 * equipment back to the cell before the inherited hook runs. The short overloads fill in defaults
 * (the current date, or flag 0 with an empty id list) and call the full versions.
 */
package com.fenrevio.basementorservice.service.impl.celulaprodutiva;

import com.fenrevio.basementor.constants.enums.celulaprodutiva.EnumConstCelulaProdTipoCusto;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.CelulaProdutivaEquipamento;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import com.fenrevio.touchvomodel.vo.celulaprodutiva.web.DTOCelulaProdutiva;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCelulaProdutivaImpl extends ServiceGenericEntityImpl<CelulaProdutiva, Long, DaoCelulaProdutivaImpl> {

    @Autowired
    public ServiceCelulaProdutivaImpl(DaoCelulaProdutivaImpl genericDao) {
        super(genericDao);
    }

    public List<Map<String, Object>> getValorHoraCelulasProd() {
        // Returns the DAO's rows as maps, unchanged; the keys are whatever the DAO query produces.
        return super.getGenericDao().getValorHoraCelulasProd();
    }

    public Double getCustoCelulaProdutiva(EnumConstCelulaProdTipoCusto tipoCusto, Date data, CelulaProdutiva celulaProdutiva) {
        // Only ANALISE_CUSTO_HORA_CEL_INF uses the value stored on the cell, which may be null.
        // Every other type, including a null tipoCusto, goes to the DAO lookup for the given date.
        if (tipoCusto == EnumConstCelulaProdTipoCusto.ANALISE_CUSTO_HORA_CEL_INF) {
            return celulaProdutiva.getValorCustoHora();
        }
        return getValorCustoHoraAnalise(celulaProdutiva, data);
    }

    public Double getCustoCelulaProdutiva(EnumConstCelulaProdTipoCusto tipoCusto, CelulaProdutiva celulaProdutiva) {
        // Uses the moment of the call as the reference date.
        return getCustoCelulaProdutiva(tipoCusto, new Date(), celulaProdutiva);
    }

    public Double getValorCustoHoraAnalise(CelulaProdutiva celulaProdutiva, Date data) {
        Double valor = getDao().getValorCustoHoraAnalise(celulaProdutiva, data);
        // A null from the DAO becomes 0.0, so this path never returns null.
        return valor != null ? valor : 0.0;
    }

    @Override
    public CelulaProdutiva beforeSave(CelulaProdutiva aux) {
        // Sets the back-reference on each child so it refers to this cell before the inherited
        // beforeSave runs; a null centroEstoque or equipamentos collection throws here.
        aux.getCentroEstoque().forEach(i -> i.setCelulaProdutiva(aux));
        aux.getEquipamentos().forEach(i -> i.setCelulaProdutiva(aux));
        return super.beforeSave(aux);
    }

    public List<CelulaProdutiva> getCelulasAtivas(Empresa emp) {
        // Calls the full overload with a filter flag of 0 and an empty id list.
        return getCelulasAtivas(emp, (short) 0, new LinkedList<>());
    }

    public List<CelulaProdutiva> getCelulasAtivas(Empresa emp, Short filtrarCelula, List<Long> idCelulas) {
        return getDao().getCelulasAtivas(emp, filtrarCelula, idCelulas);
    }

    public CentroEstoque getCentroEstoqueComProd(CelulaProdutiva cel, Empresa empresa) {
        return getDao().getCentroEstoqueComProd(cel, empresa);
    }

    public List<DTOCelulaProdutiva.DTOCelulaProdCentroEstoque> getCentrosEstoqueComProd(Long idCelulaProdutiva, Empresa empresa, Class<DTOCelulaProdutiva.DTOCelulaProdCentroEstoque> aClass) {
        // The DAO returns a raw List, which buildToDTOGeneric converts into the requested DTO
        // class; the three methods below follow the same pattern.
        List data = getDao().getCentroEstoqueComProd(idCelulaProdutiva, empresa);
        return buildToDTOGeneric(data, aClass);
    }

    public List<DTOCelulaProdutiva.DTOCelulaProdCentroEstoque> getCentrosEstoqueRequisicao(Long idCelulaProdutiva, Empresa empresa, Class<DTOCelulaProdutiva.DTOCelulaProdCentroEstoque> aClass) {
        List data = getDao().getCentrosEstoqueRequisicao(idCelulaProdutiva, empresa);
        return buildToDTOGeneric(data, aClass);
    }

    public List<DTOCelulaProdutiva.DTOCelulaProdCentroEstoque> getCentrosEstoqueComProdFaseProdutiva(Long idFaseProdutiva, Empresa empresa, Class<DTOCelulaProdutiva.DTOCelulaProdCentroEstoque> aClass) {
        List data = getDao().getCentrosEstoqueComProdFaseProdutiva(idFaseProdutiva, empresa);
        return buildToDTOGeneric(data, aClass);
    }

    public List<DTOCelulaProdutiva.DTOCelulaProdCentroEstoque> getCentrosEstoqueRequisicaoFaseProdutiva(Long idFaseProdutiva, Empresa empresa, Class<DTOCelulaProdutiva.DTOCelulaProdCentroEstoque> aClass) {
        List data = getDao().getCentrosEstoqueRequisicaoFaseProdutiva(idFaseProdutiva, empresa);
        return buildToDTOGeneric(data, aClass);
    }

    public List<CelulaProdutivaEquipamento> getEquipamentos(Short filtrarCelula, List<Long> idCelulas, Short filtrarEquipamentos, List<Long> idEquipamentos, Short filtrarCentroCusto, List<Long> idCentrosCusto, Short filtrarEmpresaProprietarias, List<Long> idEmpresasProprietarias, Short filtrarFabricantes, List<Long> idFabricantes, Short filtrarFornecedores, List<Long> idFornecedores, Short filtrarTipoEquipamento, List<Long> idTipoEquipamentos) {
        // Each Short flag is passed with the id list that follows it, in the order the DAO method
        // declares, so the pairs must stay aligned with that signature.
        return getDao().getEquipamentos(filtrarCelula, idCelulas, filtrarEquipamentos, idEquipamentos, filtrarCentroCusto, idCentrosCusto, filtrarEmpresaProprietarias, idEmpresasProprietarias, filtrarFabricantes, idFabricantes, filtrarFornecedores, idFornecedores, filtrarTipoEquipamento, idTipoEquipamentos);
    }

    public List<DTOEntidadeRes> getCelulasProdutivasEmpresa(Empresa empresa) {
        // Converts the DAO result to DTOEntidadeRes through the inherited buildToDTO.
        return buildToDTO(getGenericDao().getCelulasProdutivasEmpresa(empresa), DTOEntidadeRes.class);
    }

}
