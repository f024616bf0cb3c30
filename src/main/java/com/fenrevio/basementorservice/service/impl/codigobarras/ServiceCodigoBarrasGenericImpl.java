/*
 * Resolves a barcode string to the object it identifies. Both public overloads first ask
 * CompCodigoBarras for the barcode type, one by plain detection and one limited to given types,
 * then hand the string and type to one dispatcher. The dispatcher picks a service by type: some
 * look up the whole string, others extract a record id and load by it.
 */
package com.fenrevio.basementorservice.service.impl.codigobarras;

import com.fenrevio.basementor.constants.enums.codigobarras.EnumConstCodigoBarras;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.codigobarras.CompCodigoBarras;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceSubdivisaoOSProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodsobenc.ServiceSubdivisaoOSProdSobEncImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoBarrasGenericImpl extends ServiceGenericImpl {

    /**
     * One injected service per barcode type not resolved through the caller's service; each serves
     * a single case of the dispatcher.
     */
    @Autowired
    private ServiceCodigoBarrasImpl serviceCodigoBarrasImpl;

    @Autowired
    private ServiceGradeCorImpl serviceGradeCorImpl;

    @Autowired
    private ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;

    @Autowired
    private ServiceProdutoImpl serviceProdutoImpl;

    @Autowired
    private ServiceSubdivisaoOSProdLinhaProdImpl serviceSubOSLinha;

    @Autowired
    private ServiceSubdivisaoOSProdSobEncImpl serviceSubOSEnc;

    /**
     * @param codBarras Valor númerico do código de barras.
     * @return Com o valor númerico do código de barras retorna o objeto correspondente
     */
    public Object getEntityByCodBarras(String codBarras, ServiceGenericEntityImpl serviceEntity) throws ExceptionInvalidData {
        // Detection runs with no type filter, and the company passed on is null.
        EnumConstCodigoBarras type = new CompCodigoBarras().identificaTipoCodBarras(codBarras);
        return getEntityInternal(codBarras, type, serviceEntity, null);
    }

    /**
     * @param codBarras Valor númerico do código de barras.
     * @param types     Filtro de tipo de identificação do código de barras.
     * @return Com o valor númerico do código de barras com um tipo pré definido retorna o objeto correspondente.
     */
    public Object getEntityByCodBarras(String codBarras, ServiceGenericEntityImpl serviceEntity, Empresa empresa, EnumConstCodigoBarras... types) throws ExceptionInvalidData {
        // Detection is limited to the given types; the type it returns decides the lookup below.
        EnumConstCodigoBarras type = new CompCodigoBarras().identificaTipoCodBarras(codBarras, types);
        return getEntityInternal(codBarras, type, serviceEntity, empresa);
    }

    /**
     * Returns Object because each case yields what a different service returns, for example a
     * Produto from the EAN lookup.
     */
    private Object getEntityInternal(String codBarras, EnumConstCodigoBarras type, ServiceGenericEntityImpl serviceEntity, Empresa empresa) throws ExceptionInvalidData {
        switch (type) {
            case CODIGO_BARRAS_EAN:
                // EAN codes are looked up by the full string, with no id extraction.
                return serviceCodigoBarrasImpl.getByCodigo(codBarras);
            case CODIGO_BARRAS_GRADE:
                // Grade, lot and product codes carry a record id that findCodigoBarras extracts
                // for the type; Long.valueOf throws NumberFormatException if that part is not
                // numeric.
                String idGradeCor = new CompCodigoBarras().findCodigoBarras(type, codBarras);
                return serviceGradeCorImpl.get(Long.valueOf(idGradeCor));
            case CODIGO_BARRAS_ID_ENTIDADE:
                // The only case that uses the caller-supplied serviceEntity, parsing what
                // ToolString.onlyNumbers returns.
                return serviceEntity.get(Long.valueOf(ToolString.onlyNumbers(codBarras)));
            case CODIGO_BARRAS_LOTE_FABRICACAO:
                String idLoteFabricacao = new CompCodigoBarras().findCodigoBarras(type, codBarras);
                return serviceLoteFabricacaoImpl.get(Long.valueOf(idLoteFabricacao));
            case CODIGO_BARRAS_PRODUTO:
                String idProduto = new CompCodigoBarras().findCodigoBarras(type, codBarras);
                return serviceProdutoImpl.get(Long.valueOf(idProduto));
            case CODIGO_BARRAS_OS_LINHA_PROD:
                // Both service-order cases pass the whole barcode to their own service.
                return serviceSubOSLinha.getByCodigoBarras(codBarras);
            case CODIGO_BARRAS_OS_SOB_ENC:
                return serviceSubOSEnc.getByCodigoBarras(codBarras);
        }
        // Reached for any type without a case above; the type is the message argument.
        throw new ExceptionInvalidData("01-02-00733", new Object[]{type});
    }

}
