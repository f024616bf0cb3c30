/*
 * Builds the item and grade rows for a stock exit from a color-grade id, and prepares a stock exit
 * entity before it is saved or deleted. getNovoItemGrade and getNovaGrade both load the grade,
 * throw E.ERP.0064.001 when it is absent, and pass it to convertGrade. convertGrade fills in the
 * current time, the company, the product's single manufacturing lot when the product uses one, and
 * the first WMS address linked to the grade. beforeSave links every grade back to its item and
 * every item back to the exit, copies header values down, and reconciles quantity and address
 * between an item and its sole grade before the helper recomputes totals. The separation-order
 * link decides whether editing is allowed, and deleteOnly clears that link before deleting.
 */
package com.fenrevio.basementorservice.service.impl.wmssaidaestoque;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.WmsEnderecoGradeCor;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoque;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueGrade;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoWmsSaidaEstoqueImpl;
import com.fenrevio.basementorservice.helpers.impl.wmssaidaprodutos.HelperWmsSaidaProdutos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.wmsendereco.ServiceWmsEnderecoGradeCorImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.wmssaidaestoque.web.DTOWmsSaidaEstoque;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWmsSaidaEstoqueImpl extends ServiceGenericEntityImpl<WmsSaidaEstoque, Long, DaoWmsSaidaEstoqueImpl> {

    /**
     * Collaborators supplied once through the constructor and shared by every call. The DAO goes
     * to the generic base class.
     */
    final ServiceGradeCorImpl serviceGradeCor;
    final ServiceProdutoImpl serviceProduto;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    final ServiceWmsEnderecoGradeCorImpl serviceWmsEnderecoGradeCorImpl;
    final HelperWmsSaidaProdutos helperWmsSaidaProdutos;

    @Autowired
    public ServiceWmsSaidaEstoqueImpl(DaoWmsSaidaEstoqueImpl dao, ServiceGradeCorImpl serviceGradeCor, ServiceProdutoImpl serviceProduto, ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl, ServiceWmsEnderecoGradeCorImpl serviceWmsEnderecoGradeCorImpl, HelperWmsSaidaProdutos helperWmsSaidaProdutos) {
        super(dao);
        this.serviceGradeCor = serviceGradeCor;
        this.serviceProduto = serviceProduto;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
        this.serviceWmsEnderecoGradeCorImpl = serviceWmsEnderecoGradeCorImpl;
        this.helperWmsSaidaProdutos = helperWmsSaidaProdutos;
    }

    /**
     * Returns a new item holding exactly one grade row built by convertGrade. The item's product
     * name, identifier and unit symbol come from the grade's product, so that product and its unit
     * must be present.
     */
    public DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueItem getNovoItemGrade(Long idGrade, Empresa empresa) {
        GradeCor gradeCor = serviceGradeCor.get(idGrade);
        if (gradeCor == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0064.001"));
        }
        List<DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueGrade> ret = new LinkedList<>();
        ret.add(convertGrade(gradeCor, empresa));
        DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueItem item = new DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueItem();
        item.setGrades(ret);
        item.setProduto(gradeCor.getProdutoGrade().getProduto().toString());
        item.setProdutoIdentificador(gradeCor.getProdutoGrade().getProduto().getIdentificador());
        item.setProdutoUnidadeMedida(gradeCor.getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
        // The list was just filled with one grade, so the item takes that grade's WMS address.
        // When convertGrade found no address, both values stay null.
        if (ret.size() == 1) {
            item.setWmsEndereco(item.getGrades().get(0).getWmsEndereco());
            item.setWmsEnderecoIdentificador(item.getGrades().get(0).getWmsEnderecoIdentificador());
        }

        return item;
    }

    /**
     * Same lookup and error code as getNovoItemGrade, but returns only the grade row, without an
     * item around it.
     */
    public DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueGrade getNovaGrade(Long idGrade, Empresa empresa) {
        GradeCor grade = serviceGradeCor.get(idGrade);
        if (grade == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0064.001"));
        }
        return convertGrade(grade, empresa);
    }

    /**
     * The exit date is the current time in epoch milliseconds, taken when the row is built. The
     * empresa argument must not be null, since its toString and identifier are read.
     */
    DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueGrade convertGrade(GradeCor grade, Empresa empresa) {
        DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueGrade gr = new DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueGrade();
        gr.setDataSaida(new Date().getTime());
        gr.setGradeCor(grade.toString());
        gr.setGradeCorIdentificador(grade.getIdentificador());
        // The lot is looked up only when the product's loteUnico flag is affirmative. If
        // findLoteUnico returns null, all lot fields stay unset. The fabrication and validity
        // dates become epoch milliseconds, and a missing date stays null.
        if (isAffimative(grade.getProdutoGrade().getProduto().getLoteUnico())) {
            LoteFabricacao lt = serviceLoteFabricacaoImpl.findLoteUnico(grade);
            if (lt != null) {
                gr.setLoteFabricacao(lt.toString());
                gr.setLoteFabricacaoIdentificador(lt.getIdentificador());
                gr.setLoteFabricacaoDataFabricacao(lt.getDataFabricacao() != null ? lt.getDataFabricacao().getTime() : null);
                gr.setLoteFabricacaoDataValidade(lt.getDataValidade() != null ? lt.getDataValidade().getTime() : null);
            }
        }
        gr.setEmpresa(empresa.toString());
        gr.setEmpresaIdentificador(empresa.getIdentificador());
        // Only the first address linked to the grade is used. With none, the address fields remain
        // null.
        WmsEnderecoGradeCor end = serviceWmsEnderecoGradeCorImpl.getFirstByGradeCor(grade);
        if (end != null) {
            gr.setWmsEndereco(end.getWmsEndereco().toString());
            gr.setWmsEnderecoIdentificador(end.getWmsEndereco().getIdentificador());
        }
        return gr;
    }

    /**
     * Runs before persistence and fills each grade's back-reference, exit date and company from
     * the header, so callers do not need to set them per grade.
     */
    @Override
    public WmsSaidaEstoque beforeSave(WmsSaidaEstoque aux) {
        aux.getItens().forEach(i -> {
            // The single-grade case drives the two reconciliations below. With several grades,
            // quantities and the item address are left as given.
            boolean gradeU = i.getGrades().size() == 1;
            for (WmsSaidaEstoqueGrade grade : i.getGrades()) {
                grade.setWmsSaidaEstoqueItem(i);
                grade.setDataSaida(aux.getDataSaida());
                grade.setEmpresa(aux.getEmpresa());
                // Example: an item with one grade, no grade quantity and quantidadeTotal 5 ends
                // with that grade holding 5.
                if (gradeU && !ToolMethods.isWithData(grade.getQuantidade())) {
                    grade.setQuantidade(i.getQuantidadeTotal());
                }
                // Applies to every grade, whatever the count. A grade with no address inherits the
                // item's address.
                if (ToolMethods.isNull(grade.getWmsEndereco())) {
                    grade.setWmsEndereco(i.getWmsEndereco());
                }
                // After the previous step the two addresses can differ only when the grade already
                // had its own. In that case, for a single grade, the item takes the grade's
                // address.
                if (gradeU && !ToolMethods.isEquals(grade.getWmsEndereco(), i.getWmsEndereco())) {
                    i.setWmsEndereco(grade.getWmsEndereco());
                }
            }
            i.setWmsSaidaEstoque(aux);
        });
        // Runs last, after quantities, addresses and links have been filled in for every item.
        helperWmsSaidaProdutos.build(aux).calculaTotalizadores();
        return aux;
    }

    /**
     * getOrThrow raises ExceptionObjNotFound for an unknown id. Editing is allowed only while no
     * separation order is linked.
     */
    public boolean isAllowedEdit(Long id) throws ExceptionObjNotFound {
        WmsSaidaEstoque w = getOrThrow(id);
        return w.getWmsSeparacaoPedido() == null;
    }

    @Override
    public boolean deleteOnly(WmsSaidaEstoque entity) {
        // Both sides of the link are cleared and the order's conferenciaFinalizada is reset to 0
        // before the base delete. The separation order itself is kept, not deleted.
        if (entity.getWmsSeparacaoPedido() != null) {
            entity.getWmsSeparacaoPedido().setWmsSaidaEstoque(null);
            entity.getWmsSeparacaoPedido().setConferenciaFinalizada((short) 0);
            entity.setWmsSeparacaoPedido(null);
        }
        return super.deleteOnly(entity);
    }
}
