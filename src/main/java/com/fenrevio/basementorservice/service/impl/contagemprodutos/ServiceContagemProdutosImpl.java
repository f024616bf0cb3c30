/*
 * Builds and persists product counts: it turns a grade colour, product or stock centre into a
 * fresh count-line DTO, parses one collector reading into quantity plus product info, and imports
 * collector text or a file into a new or existing count before saving it. Lines nest as count →
 * stock centres → products → grade/lot lines. beforeSave walks that tree to set each child's
 * parent link and to total the quantities from the grade lines up to each product.
 */
package com.fenrevio.basementorservice.service.impl.contagemprodutos;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ContagemProdCentroEstoque;
import com.fenrevio.basementor.model.vo.ContagemProdGrade;
import com.fenrevio.basementor.model.vo.ContagemProdProduto;
import com.fenrevio.basementor.model.vo.ContagemProdutos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoContagemProdutosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.coletordadosestoque.ServiceColetorDadosEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.proccodigobarras.ServiceProcCodigoBarrasImpl;
import com.fenrevio.basementorservice.service.impl.produto.DTOProdutoInfoColetorEstoque;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.touchvomodel.vo.contagemprodutos.web.DTOContagemProdutos;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceContagemProdutosImpl extends ServiceGenericEntityImpl<ContagemProdutos, Long, DaoContagemProdutosImpl> {

    @Autowired
    ServiceProdutoImpl serviceProduto;

    @Autowired
    ServiceGradeCorImpl serviceGradeCorImpl;

    @Autowired
    ServiceCentroEstoqueImpl serviceCentroEstoque;

    @Autowired
    ServiceColetorDadosEstoqueImpl serviceColetorDadosEstoqueImpl;

    @Autowired
    ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;

    @Autowired
    ServiceProcCodigoBarrasImpl serviceProc;

    public ServiceContagemProdutosImpl(DaoContagemProdutosImpl dao) {
        super(dao);
    }

    /**
     * Returns null when the grade colour is not found. Otherwise it wraps the grade colour in a
     * new, unsaved ContagemProdGrade where only the grade colour is set, so the caller gets an
     * empty line to fill in.
     */
    public DTOContagemProdutos.DTOContagemProdGrade getGradeCorContagem(Long idGradeCor) {
        GradeCor gc = serviceGradeCorImpl.get(idGradeCor);
        if (gc == null) {
            return null;
        }
        ContagemProdGrade cg = new ContagemProdGrade();
        cg.setGradeCor(gc);
        return buildToDTOGeneric(cg, DTOContagemProdutos.DTOContagemProdGrade.class);
    }

    /**
     * Builds an unsaved product line that carries at most one grade line. That line uses the
     * product's first grade colour and the lot that findLoteUnico returns. When the product has no
     * grade colour, the line list is left as it was built.
     */
    public DTOContagemProdutos.DTOContagemProdProduto getProdutoContagem(Long idProduto) {
        Produto produto = serviceProduto.get(idProduto);
        if (produto == null) {
            return null;
        }
        ContagemProdProduto cp = new ContagemProdProduto();
        cp.setProduto(produto);

        GradeCor gc = serviceGradeCorImpl.getFirstGradeCor(produto);
        if (gc != null) {
            ContagemProdGrade cg = new ContagemProdGrade();
            cg.setGradeCor(gc);
            LoteFabricacao lote = serviceLoteFabricacaoImpl.findLoteUnico(produto);
            cg.setLotefabricacao(lote);
            cp.getGradesLotesContados().add(cg);
        }
        return buildToDTOGeneric(cp, DTOContagemProdutos.DTOContagemProdProduto.class);
    }

    /**
     * Same pattern as getGradeCorContagem, for a stock centre: null when the centre is missing,
     * otherwise a new line with only the centre set.
     */
    public DTOContagemProdutos.DTOContagemProdCentroEstoque getCentroEstoqueContagem(Long idCentroEstoque) {
        CentroEstoque cc = serviceCentroEstoque.get(idCentroEstoque);
        if (cc == null) {
            return null;
        }
        ContagemProdCentroEstoque ce = new ContagemProdCentroEstoque();
        ce.setCentroEstoque(cc);
        return buildToDTOGeneric(ce, DTOContagemProdutos.DTOContagemProdCentroEstoque.class);
    }

    /**
     * Returns null for input without data or when no product matches. The quantity defaults to 0
     * and the whole text is used as the product lookup key.
     */
    public DTOContagemProdutoInfo getNovaContagem(String informacoes, Long idGradeCor, Long idLoteFab, Empresa empresa) {
        try {
            if (!TMethods.isStrWithData(informacoes)) {
                return null;
            }
            String[] data = TString.splitString(informacoes);
            Double qtd = 0D;
            // A leading quantity is taken only when the split gives two or more parts and the
            // first part parses as a double. For example, parts ["5", "ABC"] give qtd 5.0 and a
            // lookup on "ABC". Parts after the second are ignored. If the first part is not
            // numeric, the original full text is kept.
            if (data.length > 1) {
                if (TString.isADoubleNumber(data[0])) {
                    qtd = Double.valueOf(data[0]);
                    informacoes = data[1];
                }
            }
            DTOProdutoInfoColetorEstoque info = serviceProduto.getInfoProdGradeLoteFabColetor(informacoes, idGradeCor, idLoteFab, empresa);
            if (info == null) {
                return null;
            }
            DTOContagemProdutoInfo ret = new DTOContagemProdutoInfo();
            // BeanUtils copies each matching property from info into ret. The quantity is set
            // afterwards so the copy cannot overwrite it. The reflection errors this copy can
            // throw are rethrown as programming errors.
            BeanUtils.copyProperties(ret, info);
            ret.setQuantidade(qtd);
            return ret;
        } catch (IllegalAccessException ex) {
            throw new ExceptionErroProgramacao("erro-copia-dados", ex);
        } catch (InvocationTargetException ex) {
            throw new ExceptionErroProgramacao("erro-copia-dados", ex);
        }
    }

    /**
     * An existing count is loaded only when idContagem has data; otherwise null is handed to the
     * importer. The count the importer returns is the one saved.
     */
    public ContagemProdutos processarDadosColetor(String contentData, Long idColetor, Long idContagem, Empresa empresa, Usuario usuario) throws ExceptionIO, ExceptionObjNotFound {
        ContagemProdutos contagem = null;
        if (TMethods.isWithData(idContagem)) {
            contagem = get(idContagem);
        }
        contagem = new AuxImportaDadosColetor(serviceColetorDadosEstoqueImpl, serviceProc, serviceGradeCorImpl, serviceLoteFabricacaoImpl).importarDados(contentData, idColetor, empresa, usuario, contagem);
        return saveOrUpdate(contagem);
    }

    public ContagemProdutos processarDadosColetorFile(File file, Long idColetor, Long idContagem, Empresa empresa, Usuario usuario) throws ExceptionIO, ExceptionObjNotFound {
        // Reads the whole file into one string and then follows the same path as text input.
        String data = ToolFile.getConteudoArquivo(file);
        return processarDadosColetor(data, idColetor, idContagem, empresa, usuario);
    }

    public List<DTOContagemProdutos> getContagensUsuario(Usuario loggedUser) {
        List<ContagemProdutos> data = getDao().getContagensUsuarios(loggedUser);
        return buildToDTO(data, DTOContagemProdutos.class);
    }

    /**
     * Sets the parent link on every stock centre, product and grade line so the nested lines point
     * back to their owners when persisted.
     */
    @Override
    public ContagemProdutos beforeSave(ContagemProdutos aux) {
        for (ContagemProdCentroEstoque ce : aux.getCentrosEstoqueContagem()) {
            ce.setContagemProdutos(aux);
            for (ContagemProdProduto cp : ce.getProdutosContagem()) {
                // The totals are declared inside the product loop, so they reset for each product
                // and come only from that product's grade lines.
                double qtdNec = 0D;
                double qtd = 0D;
                cp.setContagemProdCentroEstoque(ce);
                for (ContagemProdGrade gc : cp.getGradesLotesContados()) {
                    gc.setContagemProdProdutos(cp);
                    // Null quantities are skipped rather than counted as zero. For example, grade
                    // lines counted 2.0, null and 3.5 give the product a counted total of 5.5.
                    if (gc.getQuantidadeContada() != null) {
                        qtd += gc.getQuantidadeContada();
                    }
                    if (gc.getQuantidadeNecessaria() != null) {
                        qtdNec += gc.getQuantidadeNecessaria();
                    }
                }
                cp.setQuantidadeContada(qtd);
                cp.setQuantidadeNecessaria(qtdNec);
            }
        }
        return aux;
    }

    /**
     * Delegates to the DAO's mobile lookup; no DTO conversion happens here.
     */
    public ContagemProdutos getByIdMobile(Long id) {
        return getGenericDao().getByIdMobile(id);
    }
}
