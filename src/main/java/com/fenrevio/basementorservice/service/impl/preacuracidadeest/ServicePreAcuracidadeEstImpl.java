/*
 * Builds the item rows for a stock pre-accuracy count from a product id, typed product text, a
 * grade id or collector file text, and links the items to their header before saving. Each path
 * collects GradeCor entries and passes them to adicionarGrades, which makes one
 * DTOPreAcuracidadeEstItem per grade and fills in the single lot when the product has one.
 * getItens reads the OpcoesFaturamento flags to decide how typed text is matched. Missing products
 * or grades raise ExceptionRuntimeBase with an error code.
 */
package com.fenrevio.basementorservice.service.impl.preacuracidadeest;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.estoque.EnumTipoArquivoColetorCodBarras;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.PreAcuracidadeEst;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoPreAcuracidadeEstImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.proccodigobarras.ServiceProcCodigoBarrasImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementortools.tools.barcode.ToolBarcode;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.preacuracidadeest.web.DTOPreAcuracidadeEst.DTOPreAcuracidadeEstItem;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePreAcuracidadeEstImpl extends ServiceGenericEntityImpl<PreAcuracidadeEst, Long, DaoPreAcuracidadeEstImpl> {

    /**
     * Collaborators that resolve products, their colour grades, single lots and parsed collector
     * barcode lines.
     */
    @Autowired
    ServiceProdutoImpl serviceProdutoImpl;
    @Autowired
    ServiceGradeCorImpl serviceGradeCorImpl;
    @Autowired
    ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    @Autowired
    ServiceProcCodigoBarrasImpl serviceProcCodigoBarrasImpl;

    @Autowired
    public ServicePreAcuracidadeEstImpl(
            DaoPreAcuracidadeEstImpl dao,
            ServiceProdutoImpl serviceProdutoImpl,
            ServiceGradeCorImpl serviceGradeCorImpl,
            ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl,
            ServiceProcCodigoBarrasImpl serviceProcCodigoBarrasImpl) {
        super(dao);
        this.serviceProdutoImpl = serviceProdutoImpl;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.serviceProcCodigoBarrasImpl = serviceProcCodigoBarrasImpl;
    }

    /**
     * Expands every colour grade of the product into a row with zero quantity; a missing product
     * raises E.ERP.1939.001 and a null grade list raises E.ERP.1439.002, while an empty list gives
     * an empty result.
     */
    public List<DTOPreAcuracidadeEstItem> getProduto(Long idProduto) {
        Produto prod = serviceProdutoImpl.get(idProduto);
        if (isNull(prod)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1939.001", idProduto));
        }
        List<GradeCor> grade = serviceGradeCorImpl.get(prod);
        if (isNull(grade)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1439.002", idProduto));
        }
        return adicionarGrades(grade, 0.0);
    }

    /**
     * Resolves the typed text to one or more products, then expands their grades into rows
     * carrying the given quantity; opcoesFaturamento must not be null unless the text is a
     * weighable barcode.
     */
    public List<DTOPreAcuracidadeEstItem> getItens(String produto, Double quantidade, OpcoesFaturamento opcoesFaturamento) {

        Produto prod = null;
        List<Produto> prods = new ArrayList<>();
        // A numeric weighable barcode is looked up by barcode before any flag is read; non-numeric
        // text is tried as an auxiliary code only when usarCodigoAuxProduto is SIM, otherwise prod
        // stays null and the not-found error follows.
        if (ToolString.isAIntegerNumber(produto) && ToolBarcode.isCodigoPesavel(produto)) {
            prod = serviceProdutoImpl.getByCodigoBarras(produto);
        } else if (!ToolString.isAIntegerNumber(produto)) {
            if ((isEquals(opcoesFaturamento.getUsarCodigoAuxProduto(), EnumConstantsMentorSimNao.SIM.getValue()))) {
                prod = serviceProdutoImpl.getByCodigoAuxiliar(produto);
            }
        } else if (ToolString.isAIntegerNumber(produto)) {
            // Because && binds tighter than ||, this reduces to usarCodigoAuxProduto being NAO, in
            // which case the number is read as the product id whatever usarIdProduto holds.
            if (isEquals(opcoesFaturamento.getUsarIdProduto(), EnumConstantsMentorSimNao.SIM.getValue()) &&
                    isEquals(opcoesFaturamento.getUsarCodigoAuxProduto(), EnumConstantsMentorSimNao.NAO.getValue()) ||
                    (isEquals(opcoesFaturamento.getUsarIdProduto(), EnumConstantsMentorSimNao.NAO.getValue()) &&
                            isEquals(opcoesFaturamento.getUsarCodigoAuxProduto(), EnumConstantsMentorSimNao.NAO.getValue()))) {
                prod = serviceProdutoImpl.get(Long.valueOf(Long.parseLong(produto)));
            } else if (isEquals(opcoesFaturamento.getUsarCodigoAuxProduto(), EnumConstantsMentorSimNao.SIM.getValue()) &&
                    (isEquals(opcoesFaturamento.getUsarIdProduto(), EnumConstantsMentorSimNao.NAO.getValue()))) {
                prod = serviceProdutoImpl.getByCodigoAuxiliar(produto);
            } else {
                // When neither branch above matches, for example with both flags SIM, "12345" is
                // searched as id 12345 and as auxiliary code "12345" together, which may return
                // several products.
                prods = serviceProdutoImpl.getByIdentificadorProdutoAndCodigoAuxiliar(Long.parseLong(produto), produto);
            }
        }
        List<GradeCor> grades = new ArrayList<>();
        if (prods.isEmpty() && isNull(prod)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1939.001", produto));
        }
        // The list takes precedence; on that path prod is always null, because prods is filled
        // only in the last branch.
        if (!prods.isEmpty()) {
            for (Produto pro : prods) {
                grades.addAll(serviceGradeCorImpl.get(pro));
            }
        } else {
            grades.addAll(serviceGradeCorImpl.get(prod));
        }
        if (isNull(grades) || (grades.isEmpty())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1439.002", produto));
        }

        return adicionarGrades(grades, quantidade);
    }

    /**
     * Each grade yields exactly one row, with the quantity copied to both quantidade and
     * quantidadeRef. Product data is reached through grade.getProdutoGrade().getProduto(), so a
     * null colour, product grade, product or unit ends in a NullPointerException.
     */
    private List<DTOPreAcuracidadeEstItem> adicionarGrades(List<GradeCor> grades, Double quantidade) {
        List<DTOPreAcuracidadeEstItem> itens = new ArrayList<>();
        for (GradeCor grade : grades) {
            DTOPreAcuracidadeEstItem p = new DTOPreAcuracidadeEstItem();
            getLoteFabricacao(grade, p);
            p.setGradeCorIdentificador(grade.getIdentificador());
            p.setGradeCor(grade.getCor().getNome());
            p.setAltura(grade.getProdutoGrade().getProduto().getAltura());
            p.setComprimento(grade.getProdutoGrade().getProduto().getComprimento());
            p.setLargura(grade.getProdutoGrade().getProduto().getLargura());
            p.setQuantidade(quantidade);
            p.setQuantidadeRef(quantidade);
            p.setIdentificadorProduto(grade.getProdutoGrade().getProduto().getIdentificador());
            p.setProduto(grade.getProdutoGrade().getProduto().getNome());
            p.setCodigoAuxiliar(grade.getProdutoGrade().getProduto().getCodigoAuxiliar());
            p.setUn(grade.getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
            itens.add(p);
        }
        return itens;
    }

    /**
     * Only when loteUnico is non-null and differs from NAO does this find or create the product's
     * single lot and copy its id, code, validity and manufacturing dates; otherwise the row's lot
     * fields stay unset.
     */
    private void getLoteFabricacao(GradeCor grade, DTOPreAcuracidadeEstItem p) {
        if (!isNull(grade.getProdutoGrade().getProduto().getLoteUnico()) &&
                grade.getProdutoGrade().getProduto().getLoteUnico() != EnumConstantsMentorSimNao.NAO.getValue()){
            LoteFabricacao l = serviceLoteFabricacaoImpl.findOrCreateLoteUnico(grade.getProdutoGrade().getProduto());
            p.setLoteFabricacaoIdentificador(l.getIdentificador());
            p.setLoteFabricacao(l.getLoteFabricacao());
            p.setDataValidade(l.getDataValidade());
            p.setDataFabricacao(l.getDataFabricacao());
        }
    }


    /**
     * Builds a zero-quantity row for one grade id; an unknown id leaves the list empty, and
     * E.ERP.1439.002 is raised when isWithData reports no data.
     */
    public List<DTOPreAcuracidadeEstItem> getPreAcuracidadeEstItemGrade(Long idGrade) {
        List<GradeCor> gradeCor = new ArrayList<>();
        GradeCor grade = serviceGradeCorImpl.get(idGrade);
        if (!isNull(grade)) {
            gradeCor.add(grade);
        }
        if (!isWithData(gradeCor)){
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1439.002", idGrade));

        }

        return adicionarGrades(gradeCor, 0.0);

    }

    /**
     * tipoArquivo selects the collector file layout; the two- and three-column separated layouts
     * need a separator, and a null one raises E.ERP.1439.003 before any parsing starts.
     */
    public List<DTOPreAcuracidadeEstItem> importDadosColetorInterno(String text, Short tipoArquivo, String separador) throws ExceptionIO, ExceptionRuntimeBase {
        EnumTipoArquivoColetorCodBarras tipo = EnumTipoArquivoColetorCodBarras.get(tipoArquivo);
        if ((isEquals(tipo, EnumTipoArquivoColetorCodBarras.DUAS_COLUNAS_COM_SEPARADOR) ||
                isEquals(tipo, EnumTipoArquivoColetorCodBarras.TRES_COLUNAS_COM_SEPARADOR)) &&
                isNull(separador)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1439.003", separador));
        }
        List<ServiceProcCodigoBarrasImpl.CodigoBarrasItem> dados = serviceProcCodigoBarrasImpl.processCodigoBarrasColetor(text, tipo, separador);
        List<DTOPreAcuracidadeEstItem> dto = new ArrayList<>();
        // Each parsed barcode item becomes its own row with that item's quantity, so two items for
        // the same grade give two rows.
        for (ServiceProcCodigoBarrasImpl.CodigoBarrasItem dado : dados) {
            List<GradeCor> grade = new ArrayList<>();
            grade.add(dado.getGradeCor());
            dto.addAll(adicionarGrades(grade, dado.getQuantidade()));
        }
        return dto;
    }

    /**
     * Sets the back-reference on each item to this header so the items are saved linked to it;
     * getItens() must not be null here.
     */
    @Override
    public PreAcuracidadeEst beforeSave(PreAcuracidadeEst aux) {
        aux.getItens().forEach(i -> i.setPreAcuracidadeEstoque(aux));
        return aux;
    }

}
