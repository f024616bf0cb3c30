/*
 * Manages cost centres (CentroCusto) on top of the generic entity service, with lookups that
 * delegate to DaoCentroCustoImpl and mappings to response DTOs. Before a cost centre is saved,
 * beforeSave links each of its company entries back to it and then runs verificaCodigo.
 * verificaCodigo normalises the code, requires the parent code to exist for levels 1 to 3, and
 * marks the record synthetic or analytic. getCentroCustoEmpresa uses ServiceEmpresaImpl to build
 * an unsaved company link and turn it into a DTO.
 */
package com.fenrevio.basementorservice.service.impl.centrocusto;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroCustoEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.DTOPontoDepartamento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoCentroCustoImpl;
import com.fenrevio.basementorservice.helpers.impl.centrocusto.HelperCentroCusto;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCentroCusto;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementortools.tools.cleardata.ToolClearData;
import com.fenrevio.touchvomodel.vo.centrocusto.DTOCentroCustoRes;
import com.fenrevio.touchvomodel.vo.centrocusto.web.DTOCentroCusto;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCentroCustoImpl extends ServiceGenericEntityImpl<CentroCusto, Long, DaoCentroCustoImpl> implements ServiceCentroCusto {

    ServiceEmpresaImpl serviceEmpresaImpl;
    HelperCentroCusto helperCentroCusto;

    @Autowired
    public ServiceCentroCustoImpl(DaoCentroCustoImpl genericDao, ServiceEmpresaImpl serviceEmpresaImp, HelperCentroCusto helperCentroCusto) {
        super(genericDao);
        this.serviceEmpresaImpl = serviceEmpresaImp;
        this.helperCentroCusto = helperCentroCusto;
    }

    public CentroCusto findByCodigo(String codigo) {
        return getGenericDao().findByCodigo(codigo);
    }

    public List<CentroCusto> findCentroCustoColaborador() {
        return getDao().findCentroCustoColaborador();
    }

    /**
     * Loads the collaborator cost centres through findCentroCustoColaborador and maps each one to
     * DTOCentroCustoRes.
     */
    public List<DTOCentroCustoRes> findDTOCentroCustoColaborador() {
        return buildToDTO(findCentroCustoColaborador(), DTOCentroCustoRes.class);
    }

    /**
     * Throws E.ERP.0049.001, carrying the requested id, when no Empresa matches. Otherwise it
     * wraps the company in a new, unpersisted CentroCustoEmpresa and maps that to the web DTO.
     */
    public DTOCentroCusto.DTOCentroCustoEmpresa getCentroCustoEmpresa(Long idEmpresa) {
        Empresa empresa = serviceEmpresaImpl.get(idEmpresa);
        if (isNull(empresa)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0049.001", new Object[]{idEmpresa}));
        }
        CentroCustoEmpresa centroCustoEmpresa = new CentroCustoEmpresa();
        centroCustoEmpresa.setEmpresa(empresa);
        return buildToDTOGeneric(centroCustoEmpresa, DTOCentroCusto.DTOCentroCustoEmpresa.class);
    }

    /**
     * Changes aux in place and returns the same object. A code shorter than nine characters after
     * cleaning makes substring throw StringIndexOutOfBoundsException.
     */
    private CentroCusto verificaCodigo(CentroCusto aux) {
        // The level is read from the code as given, before cleaning, so it can depend on
        // separators that the next line removes.
        Integer nivelCentroCusto = helperCentroCusto.getNivelCentroCusto(aux.getCodigo());
        aux.setCodigo(ToolClearData.clearPontoNumeros(aux.getCodigo()));

        // A code whose positions 3 to 8 are all zeros, such as 001000000, is a top-level synthetic
        // node. It is returned at once with no parent check.
        if (aux.getCodigo().substring(3, 9).equals("000000")) {
            aux.setMarca(EnumConstSinteticoAnalitico.SINTETICO.getValue());
            return aux;
        }

        if(isEquals(nivelCentroCusto, 1)){
            // For level 1, the parent is the first three digits followed by six zeros, so
            // 001002000 needs 001000000 to exist.
            if (isNull(findByCodigo(aux.getCodigo().substring(0, 3) + "000000"))) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0097.002", new String[]{aux.getCodigo()}));
           }
        }else if((isEquals(nivelCentroCusto, 2)) || (isEquals(nivelCentroCusto, 3))){
            // For levels 2 and 3, the parent is the first six digits followed by 000, so 001002003
            // needs 001002000. A code that already equals that value, such as 001002000, is never
            // rejected here. Other levels skip the parent check.
            if(isNull(findByCodigo(aux.getCodigo().substring(0, 6) + "000")) && (!isEquals((aux.getCodigo().substring(0, 6) + "000"), aux.getCodigo()))){
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0097.002", new String[]{aux.getCodigo()}));
            }
        }

        // Codes ending in 000 group other entries and are marked SINTETICO. All other codes are
        // leaf entries and are marked ANALITICO.
        if (aux.getCodigo().endsWith("000")) {
            aux.setMarca(EnumConstSinteticoAnalitico.SINTETICO.getValue());
        } else {
            aux.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValue());
        }
        return aux;
    }

    public List<DTOPontoDepartamento> findDepartamentosPonto(Date dataBaseSincDados, Date dataUltimaSincronizacao) {
        return getGenericDao().findDepartamentosPonto(dataBaseSincDados, dataUltimaSincronizacao);
    }

    @Override
    public CentroCusto beforeSave(CentroCusto aux) {
        // Sets the back-reference on each child so that the company links point to this cost
        // centre when saved. This line needs getCentroCustoEmpresa to be non-null, because it is
        // not checked.
        aux.getCentroCustoEmpresa().forEach(i -> i.setCentroCusto(aux));
        // The return value is ignored because verificaCodigo changes aux itself. A rejected code
        // throws here and stops the save.
        verificaCodigo(aux);
        return aux;
    }

}
