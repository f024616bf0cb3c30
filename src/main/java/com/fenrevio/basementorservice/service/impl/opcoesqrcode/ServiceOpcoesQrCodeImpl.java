/*
 * Manages a company's QR code options, which are templates (ItemModeloQrCode) that each hold token
 * items. Before saving, it links the templates and items to their parents. It returns a company's
 * options as a DTO, and builds an unsaved default when the company has none. For parsing, it keeps
 * the company's templates whose model name equals a class's simple name and hands them to
 * SCompProcessQrCode, whose evaluate turns a chosen match into TempDadosQrCode. It also builds
 * blank template and token-item DTOs for editing.
 */
package com.fenrevio.basementorservice.service.impl.opcoesqrcode;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemModeloQrCode;
import com.fenrevio.basementor.model.vo.ItemTokenModeloQrCode;
import com.fenrevio.basementor.model.vo.OpcoesQrCode;
import com.fenrevio.basementor.model.vo.TokenQrCode;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesQrCodeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.opcoesqrcode.model.TempDadosQrCode;
import com.fenrevio.basementorservice.service.impl.tokenqrcode.ServiceTokenQrCodeImpl;
import com.fenrevio.touchvomodel.vo.opcoesqrcode.DTOOpcoesQrCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesQrCodeImpl extends ServiceGenericEntityImpl<OpcoesQrCode, Long, DaoOpcoesQrCodeImpl> {

    /**
     * comp does the regex matching and the evaluation of tokens. serviceToken loads TokenQrCode
     * records for new token items.
     */
    @Autowired
    private SCompProcessQrCode comp;
    @Autowired
    private ServiceTokenQrCodeImpl serviceToken;

    @Autowired
    public ServiceOpcoesQrCodeImpl(DaoOpcoesQrCodeImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OpcoesQrCode beforeSaveEntity(OpcoesQrCode entity) {
        // Sets every back-reference before the generic save: each template points to the entity,
        // and each token item points to its template. Lists without data are skipped.
        if (isWithData(entity.getModelos())) {
            for (ItemModeloQrCode modelo : entity.getModelos()) {
                modelo.setOpcoesQrCode(entity);
                if (isWithData(modelo.getItensQrCode())) {
                    modelo.getItensQrCode().forEach(i -> i.setModeloQrCode(modelo));
                }
            }
        }
        return entity;
    }

    public OpcoesQrCode findByEmpresa(Empresa empresa) {
        // A null empresa throws NullPointerException when its identifier is read.
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesQrCode getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesQrCode getByIdEmpresaDTO(Empresa empresa, Class<DTOOpcoesQrCode> aClass) {
        OpcoesQrCode op = findByEmpresa(empresa);
        if (isNotNull(op)) {
            // Only an existing record uses the caller's aClass. The default below always uses
            // DTOOpcoesQrCode.class.
            return buildToDTO(op, aClass);
        }
        // The default is dated now, tied to the company and not saved, so a company without
        // options still gets a record to convert instead of stopping at null.
        op = new OpcoesQrCode();
        op.setDataCadastro(new Date());
        op.setEmpresa(empresa);
        return buildToDTO(op, DTOOpcoesQrCode.class);
    }

    public List<Map<ItemModeloQrCode, Map<String, String>>> parse(Empresa empresa, String conteudo, Class clazz) {
        OpcoesQrCode opcoesQrCode = findByEmpresa(empresa);
        // Items whose getModeloQrCode is null are dropped. For clazz Produto, only items whose
        // getModeloQrCode().getModelo() equals "Produto" are kept.
        if (isNotNull(opcoesQrCode) && isWithData(opcoesQrCode.getModelos())) {
            List<ItemModeloQrCode> modelos = opcoesQrCode
                    .getModelos()
                    .stream()
                    .filter(i -> isNotNull(i.getModeloQrCode()) && isEquals(i.getModeloQrCode().getModelo(), clazz.getSimpleName()))
                    .collect(Collectors.toList());
            if (!modelos.isEmpty()) {
                return comp.interpretar(conteudo, modelos);
            }
        }
        // Returns an empty list when the company has no options, has no templates, or has no
        // template for the class. An empty list from interpretar means that no template matched.
        return new ArrayList<>();
    }

    public TempDadosQrCode evaluate(Map<ItemModeloQrCode, Map<String, String>> modelo) throws ExceptionReflection, ExceptionParseObject {
        // Expects one element of the list returned by parse, which is a single-entry map of a
        // template to its captured values.
        return comp.evaluate(modelo);
    }

    public DTOOpcoesQrCode.DTOItemTokenModeloQrCode novoItemTokenModeloQrCode(Long idToken) throws ExceptionObjNotFound {
        // getOrThrow is declared to throw ExceptionObjNotFound for an unknown id. The token is
        // then attached to an unsaved item only so that the DTO can be built.
        TokenQrCode token = serviceToken.getOrThrow(idToken);
        if (isNotNull(token)) {
            ItemTokenModeloQrCode vo = new ItemTokenModeloQrCode();
            vo.setToken(token);
            return buildToDTOGeneric(vo, DTOOpcoesQrCode.DTOItemTokenModeloQrCode.class);
        }
        return null;
    }

    public DTOOpcoesQrCode.DTOItemModeloQrCode novoItemModeloQrCode() {
        // The blank template is dated now and is not saved. It only seeds the DTO that the caller
        // fills in.
        ItemModeloQrCode item = new ItemModeloQrCode();
        item.setDataCadastro(new Date());
        return buildToDTOGeneric(item, DTOOpcoesQrCode.DTOItemModeloQrCode.class);
    }
}
