/*
 * Service bean for GradeCor entities that mostly forwards lookups to DaoGradeCorImpl, reached
 * through getDao or getGenericDao from ServiceGenericEntityImpl. The lookups go by product,
 * barcode, auxiliary code or identifier. A few methods add handling of their own: null guards on
 * product lookups, conversion of results to a DTO class, and an exception when a grade of an
 * active product is not found. Callers choose between the plain and the "Ativo" variants, and the
 * latter go to DAO queries named for active records.
 */
package com.fenrevio.basementorservice.service.impl.gradecor;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoGradeCorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceGradeCor;
import com.fenrevio.touchvomodel.res.DTOGradeCorRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGradeCorImpl extends ServiceGenericEntityImpl<GradeCor, Long,DaoGradeCorImpl> implements ServiceGradeCor {

    @Autowired
    public ServiceGradeCorImpl(DaoGradeCorImpl genericDao) {
        super(genericDao);
    }

    @Override
    public List<GradeCor> get(Produto produto) {
        return getGenericDao().get(produto);
    }

    @Override
    public GradeCor getByCodigoBarras(String codigo) {
        return getGenericDao().getByCodigoBarras(codigo);
    }

    public GradeCor getFirstGradeCor(Produto produto) {
        // A null product returns null without reaching the DAO, so callers must handle a null
        // result both for a missing product and for no grade found.
        if (produto != null) {
            return this.getDao().getFirstGradeCor(produto);
        }
        return null;
    }

    public GradeCor getGradeCorProdutoNome(Produto produto, String gradeCor) {
        return this.getDao().getGradeCorProdutoNome(produto, gradeCor);
    }

    public List<GradeCor> getByIdProduto(Long idProduto) {
        return this.getDao().getByIdProduto(idProduto);
    }

    public List<GradeCor> getByCodAuxProduto(String codigoAuxiliar) {
        return this.getDao().getByCodAuxProduto(codigoAuxiliar);
    }

    public List<DTOGradeCorRes> getGrades(Long idProduto, String strTyped, boolean useIlike) {
        return this.getDao().getGrades(idProduto, strTyped, useIlike);
    }

    public GradeCor getGradePrincipalbyProduto(Produto produto) {
        return this.getDao().getGradePrincipalbyProduto(produto);
    }

    /**
     * This overload first loads the entities with the single-argument getByIdProduto, then passes
     * them to buildToDTO, so aClass decides the element type of the returned list.
     */
    public List<?> getByIdProduto(Long idProduto, Class<?> aClass) {
        List<GradeCor> grades = this.getByIdProduto(idProduto);
        return this.buildToDTO(grades, aClass);
    }

    public GradeCor getFirstByCodAuxProduto(String codAuxProd) {
        return this.getDao().getFirstByCodAuxProduto(codAuxProd);
    }

    public GradeCor getFirstByCodigoBarrasProduto(String codBarrasProd) {
        return this.getDao().getFirstByCodigoBarrasProduto(codBarrasProd);
    }

    public GradeCor getFirtByIdProduto(Long idProd) {
        return this.getDao().getFirtByIdProduto(idProd);
    }

    public List<GradeCor> findGradeItemPedidoByProdutoExcAll(Produto produto, List<GradeItemPedido> grades) {
        return this.getDao().findGradeItemPedidoByProdutoExcAll(produto, grades);
    }

    public List<GradeCor> getGradesAtivasByProduto(Long produto) {
        // A null product id returns a new empty list instead of running a DAO query, so callers
        // can iterate the result without a null check.
        if (produto == null) return new ArrayList<>();
        return this.getDao().getGradesAtivasByProduto(produto);
    }

    public GradeCor getGradeSeProdutoAtivo(Long identificador) throws ExceptionInvalidData {
        GradeCor vo = this.getGenericDao().getGradeSeProdutoAtivo(identificador);
        // Unlike the other lookups, this one does not return null when nothing is found: it throws
        // ExceptionInvalidData with key E.ERP.0064.004 and the identifier as the message argument.
        if (vo != null) return vo;
        throw new ExceptionInvalidData("E.ERP.0064.004", new Object[]{identificador});
    }

    public List<GradeCor> getByIdProdutoAtivo(Long idProduto) {
        return this.getDao().getByIdProdutoAtivo(idProduto);
    }

    public List<GradeCor> getByCodAuxProdutoAtivo(String codAux) {
        return this.getDao().getByCodAuxProdutoAtivo(codAux);
    }

    public Map<String, Object> getMapDadosBaseGradeCor(GradeCor grade) {
        return this.getGenericDao().getMapDadosBaseGradeCor(grade);
    }

}
