/*
 * Service for stock transfers between warehouse addresses, built on the generic entity service.
 * getNovoItemGrade and getNovaGrade turn a color-grade id into prefilled item or grade rows, both
 * through convertGrade. convertGrade pulls the product data, the unique lot when the product is
 * flagged for one, and the first address stored for the grade as the origin. beforeSave walks
 * every item and grade of a transfer and fills gaps in each grade from its item or the transfer
 * header. It then recomputes quantity, weight and volume totals at grade, item and transfer level.
 */
package com.fenrevio.basementorservice.service.impl.wmstransfestoque;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.WmsEnderecoGradeCor;
import com.fenrevio.basementor.model.vo.WmsTransfEstoque;
import com.fenrevio.basementor.model.vo.WmsTransfEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsTransfEstoqueItem;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoWmsTransfEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.wmsendereco.ServiceWmsEnderecoGradeCorImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.wmstransfestoque.web.DTOWmsTransfEstoque;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("Duplicates")
public class ServiceWmsTransfEstoqueImpl
        extends ServiceGenericEntityImpl<WmsTransfEstoque, Long, DaoWmsTransfEstoqueImpl> {

    final ServiceGradeCorImpl serviceGradeCor;
    final ServiceProdutoImpl serviceProduto;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    final ServiceWmsEnderecoGradeCorImpl serviceWmsEnderecoGradeCorImpl;

    @Autowired
    public ServiceWmsTransfEstoqueImpl(DaoWmsTransfEstoqueImpl dao, ServiceGradeCorImpl serviceGradeCor, ServiceProdutoImpl serviceProduto,
                                       ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl,
                                       ServiceWmsEnderecoGradeCorImpl serviceWmsEnderecoGradeCorImpl) {
        super(dao);
        this.serviceGradeCor = serviceGradeCor;
        this.serviceProduto = serviceProduto;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
        this.serviceWmsEnderecoGradeCorImpl = serviceWmsEnderecoGradeCorImpl;
    }

    /**
     * Wraps one converted grade into a new item row and copies the product's name, identifier and
     * unit symbol onto it. An unknown grade id throws not-found before anything is built.
     */
    public DTOWmsTransfEstoque.DTOWmsTransfEstoqueItem getNovoItemGrade(Long idGrade, Empresa empresa) {
        GradeCor gradeCor = serviceGradeCor.get(idGrade);
        if (gradeCor == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0064.001"));
        }
        List<DTOWmsTransfEstoque.DTOWmsTransfEstoqueGrade> ret = new LinkedList<>();
        ret.add(convertGrade(gradeCor, empresa));
        DTOWmsTransfEstoque.DTOWmsTransfEstoqueItem item = new DTOWmsTransfEstoque.DTOWmsTransfEstoqueItem();
        item.setGrades(ret);
        item.setProduto(gradeCor.getProdutoGrade().getProduto().toString());
        item.setProdutoIdentificador(gradeCor.getProdutoGrade().getProduto().getIdentificador());
        item.setProdutoUnidadeMedida(gradeCor.getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
        // With exactly one grade, the item takes that grade's origin and destination, so item and
        // grade start with the same addresses.
        if (ret.size() == 1) {
            item.setWmsEnderecoOrigem(item.getGrades().get(0).getWmsEnderecoOrigem());
            item.setWmsEnderecoOrigemIdentificador(item.getGrades().get(0).getWmsEnderecoOrigemIdentificador());
            item.setWmsEnderecoDestino(item.getGrades().get(0).getWmsEnderecoDestino());
            item.setWmsEnderecoDestinoIdentificador(item.getGrades().get(0).getWmsEnderecoDestinoIdentificador());
        }
        return item;
    }

    /**
     * Same lookup and not-found rule as getNovoItemGrade, but returns the bare grade row.
     */
    public DTOWmsTransfEstoque.DTOWmsTransfEstoqueGrade getNovaGrade(Long idGrade, Empresa empresa) {
        GradeCor grade = serviceGradeCor.get(idGrade);
        if (grade == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0064.001"));
        }
        return convertGrade(grade, empresa);
    }

    DTOWmsTransfEstoque.DTOWmsTransfEstoqueGrade convertGrade(GradeCor grade, Empresa empresa) {
        DTOWmsTransfEstoque.DTOWmsTransfEstoqueGrade gr = new DTOWmsTransfEstoque.DTOWmsTransfEstoqueGrade();
        // Stamps the current time in epoch milliseconds as the transfer date.
        gr.setDataTransferencia(new Date().getTime());
        gr.setGradeCor(grade.toString());
        gr.setGradeCorIdentificador(grade.getIdentificador());
        // Lot fields are filled only when the product's unique-lot flag passes isAffimative and a
        // lot is found. Lot dates become epoch milliseconds, and null dates stay null.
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

        // Origin comes from the first address linked to this grade. With none, the origin fields
        // stay unset.
        WmsEnderecoGradeCor end = serviceWmsEnderecoGradeCorImpl.getFirstByGradeCor(grade);
        if (end != null) {
            gr.setWmsEnderecoOrigem(end.getWmsEndereco().toString());
            gr.setWmsEnderecoOrigemIdentificador(end.getWmsEndereco().getIdentificador());
        }
        return gr;
    }

    /**
     * Rebuilds every derived field on the entity before it is stored: the grade-to-item and
     * item-to-transfer back-references, plus all totals.
     */
    @Override
    public WmsTransfEstoque beforeSave(WmsTransfEstoque aux) {
        double qtdTotalTransf = 0;
        double qtdPesoTransf = 0;
        double qtdVolumeTransf = 0;
        for (WmsTransfEstoqueItem item : aux.getItens()) {
            double qtdTotal = 0;
            double pesoTotal = 0;
            double volumeTotal = 0;
            // gradeU marks an item with a single grade. Only then do item quantity and addresses
            // flow into the grade, and grade addresses flow back to the item.
            boolean gradeU = item.getGrades().size() == 1;
            for (WmsTransfEstoqueGrade grade : item.getGrades()) {
                grade.setWmsTransfEstoqueItem(item);
                grade.setDataTransferencia(aux.getDataTransferencia());
                grade.setEmpresa(aux.getEmpresa());
                // A lone grade without a quantity inherits the item's total. For example, an item
                // total of 4 gives the grade 4, and the item total is then recomputed from it as
                // 4.
                if (gradeU && !ToolMethods.isWithData(grade.getQuantidade())) {
                    grade.setQuantidade(item.getQuantidadeTotal());
                }

                // Missing grade addresses fall back to the item's. For a lone grade, the next two
                // checks then copy any differing grade address up to the item, so the grade's
                // address wins when both are set.
                if (ToolMethods.isNull(grade.getWmsEnderecoOrigem())) {
                    grade.setWmsEnderecoOrigem(item.getWmsEnderecoOrigem());
                }
                if (ToolMethods.isNull(grade.getWmsEnderecoDestino())) {
                    grade.setWmsEnderecoDestino(item.getWmsEnderecoDestino());
                }

                if (gradeU && !ToolMethods.isEquals(grade.getWmsEnderecoOrigem(), item.getWmsEnderecoOrigem())) {
                    item.setWmsEnderecoOrigem(grade.getWmsEnderecoOrigem());
                }
                if (gradeU && !ToolMethods.isEquals(grade.getWmsEnderecoDestino(), item.getWmsEnderecoDestino())) {
                    item.setWmsEnderecoDestino(grade.getWmsEnderecoDestino());
                }

                // Weight and volume are the quantity times the product's unit values. For example,
                // quantity 2 at a unit weight of 1.5 gives 3.0.
                grade.setPesoTotal(grade.getQuantidade() * item.getProduto().getPesoUnitario());
                grade.setVolumeTotal(grade.getQuantidade() * item.getProduto().getVolume());

                qtdTotal += grade.getQuantidade();
                pesoTotal += grade.getPesoTotal();
                volumeTotal += grade.getVolumeTotal();

                // Transfer totals accumulate across all items. Weight and volume are recomputed
                // here from the same product, not read back from the grade.
                qtdTotalTransf += grade.getQuantidade();
                qtdPesoTransf += (grade.getQuantidade() * item.getProduto().getPesoUnitario());
                qtdVolumeTransf += (grade.getQuantidade() * item.getProduto().getVolume());
            }
            // Item totals replace whatever the item held. For example, grades of 2 and 3 give a
            // quantity of 5, whatever value the client sent.
            item.setQuantidadeTotal(qtdTotal);
            item.setWmsTransfEstoque(aux);
            item.setVolumeTotal(volumeTotal);
            item.setPesoTotal(pesoTotal);
        }
        // Header totals are sums over every grade of every item. A transfer with no items ends
        // with all three totals at zero.
        aux.setQuantidadeTotal(qtdTotalTransf);
        aux.setPesoTotal(qtdPesoTransf);
        aux.setVolumeTotal(qtdVolumeTransf);

        return aux;
    }

}
