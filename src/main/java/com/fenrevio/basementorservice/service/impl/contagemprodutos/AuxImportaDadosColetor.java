/*
 * Builds or extends a product count from a barcode collector's raw file. importarDados loads the
 * collector settings, prepares the count and its first stock centre, and hands the content to
 * importItens, which lets the barcode service split it into read items; importarItem then merges
 * each item into the centre's product and grade-lot entries, summing quantities. Barcodes that
 * match no product are not counted but are listed, one per line, in the count's observation. The
 * class extends ContagemProdutos but works on the count passed in or created, not on itself.
 */
package com.fenrevio.basementorservice.service.impl.contagemprodutos;

import com.fenrevio.basementor.constants.enums.estoque.EnumTipoArquivoColetorCodBarras;
import com.fenrevio.basementor.model.vo.ColetorDadosEstoque;
import com.fenrevio.basementor.model.vo.ContagemProdCentroEstoque;
import com.fenrevio.basementor.model.vo.ContagemProdGrade;
import com.fenrevio.basementor.model.vo.ContagemProdProduto;
import com.fenrevio.basementor.model.vo.ContagemProdutos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.impl.coletordadosestoque.ServiceColetorDadosEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.proccodigobarras.ServiceProcCodigoBarrasImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;
import java.util.Optional;

public class AuxImportaDadosColetor extends ContagemProdutos {

    final ServiceColetorDadosEstoqueImpl serviceColetorDadosEstoqueImpl;
    final ServiceProcCodigoBarrasImpl serviceProc;
    final ServiceGradeCorImpl serviceGradeCorImpl;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;

    public AuxImportaDadosColetor(ServiceColetorDadosEstoqueImpl serviceColetorDadosEstoqueImpl, ServiceProcCodigoBarrasImpl serviceProc, ServiceGradeCorImpl serviceGradeCorImpl, ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl) {
        this.serviceColetorDadosEstoqueImpl = serviceColetorDadosEstoqueImpl;
        this.serviceProc = serviceProc;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
    }

    /**
     * Throws ExceptionObjNotFound when idColetor matches no collector. With a null count a new one
     * is made; otherwise the given count is reused, but its registration and count dates, company
     * and user are overwritten, and its observation is replaced by this import's messages.
     */
    ContagemProdutos importarDados(String contentData, Long idColetor, Empresa empresa, Usuario usuario, ContagemProdutos contagem) throws ExceptionObjNotFound, ExceptionIO {
        ColetorDadosEstoque coletor = serviceColetorDadosEstoqueImpl.get(idColetor);
        if (coletor == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0796.001", new Object[]{idColetor}));
        }
        StringBuilder sb = new StringBuilder();
        if (contagem == null) {
            contagem = new ContagemProdutos();
        }
        contagem.setDataCadastro(new Date());
        contagem.setDataContagem(new Date());
        contagem.setEmpresa(empresa);
        contagem.setUsuario(usuario);
        ContagemProdCentroEstoque ce;
        // Only the first stock centre is filled; an empty list gets a new centre so the reads
        // always have somewhere to go.
        if (contagem.getCentrosEstoqueContagem().isEmpty()) {
            ce = new ContagemProdCentroEstoque();
            contagem.getCentrosEstoqueContagem().add(ce);
        } else {
            ce = contagem.getCentrosEstoqueContagem().get(0);
        }
        ce.setContagemProdutos(contagem);
        importItens(ce, coletor, contentData, sb);
        contagem.setObservacao(sb.toString());
        return contagem;
    }

    private void importItens(ContagemProdCentroEstoque ce, ColetorDadosEstoque coletor, String contentData, StringBuilder sb) throws ExceptionIO {
        // The collector's type code and separator decide how the barcode service parses the
        // content.
        EnumTipoArquivoColetorCodBarras tipoColetor = EnumTipoArquivoColetorCodBarras.get(coletor.getTipoColetor());
        String separador = coletor.getSeparador();
        List<ServiceProcCodigoBarrasImpl.CodigoBarrasItem> codigos = serviceProc.processCodigoBarrasColetor(contentData, tipoColetor, separador);
        for (ServiceProcCodigoBarrasImpl.CodigoBarrasItem item : codigos) {
            importarItem(ce, item, sb);
        }
    }

    private void importarItem(ContagemProdCentroEstoque ce, ServiceProcCodigoBarrasImpl.CodigoBarrasItem item, StringBuilder sb) {
        // Unmatched barcodes are reported through the message text and skipped, so they add
        // nothing to the count.
        if (!item.getEncontrou()) {
            String message = MessagesBaseMentor.getTextDetailsMsg("M.ERP.0796.001", new Object[]{item.getCodigoBarras()});
            sb.append(message).append("\n");
            return;
        }

        // Products are matched by equality, so repeated reads of one product across the file share
        // one entry.
        Optional<ContagemProdProduto> foundProd = ce.getProdutosContagem().stream().filter(i -> TMethods.isEquals(i.getProduto(), item.getProduto())).findFirst();
        ContagemProdProduto cp;
        if (foundProd.isPresent()) {
            cp = foundProd.get();
        } else {
            cp = new ContagemProdProduto();
            ce.getProdutosContagem().add(cp);
        }
        cp.setProduto(item.getProduto());
        cp.setContagemProdCentroEstoque(ce);

        LoteFabricacao lote = null;
        // A lot is looked up only for single-lot products; otherwise it stays null and all reads
        // of a grade merge into one entry with no lot.
        if (TMethods.isAffirmative(item.getProduto().getLoteUnico())) {
            lote = serviceLoteFabricacaoImpl.findLoteUnico(item.getProduto());
        }

        // The lambda below needs an effectively final copy, since lote is assigned twice.
        final LoteFabricacao loteTemp = lote;

        // Entries are keyed by grade and lot together, so the same grade in different lots stays
        // separate.
        // With no grade on the read, the product's first grade is used.
        final GradeCor gradeCor = item.getGradeCor() != null ? item.getGradeCor() : serviceGradeCorImpl.getFirstGradeCor(item.getProduto());
        Optional<ContagemProdGrade> foundProdGrade = cp.getGradesLotesContados().stream().filter(i -> TMethods.isEquals(i.getGradeCor(), gradeCor) && TMethods.isEquals(i.getLotefabricacao(), loteTemp)).findFirst();
        ContagemProdGrade cg;
        if (foundProdGrade.isPresent()) {
            cg = foundProdGrade.get();
        } else {
            cg = new ContagemProdGrade();
            cp.getGradesLotesContados().add(cg);
        }
        cg.setGradeCor(gradeCor);
        cg.setContagemProdProdutos(cp);
        cg.setLotefabricacao(lote);
        // Quantities add up: reading the same grade and lot twice with quantities 3 and 2 leaves 5
        // counted, and an entry from an earlier import on the same count keeps growing.
        cg.setQuantidadeContada(cg.getQuantidadeContada() + item.getQuantidade());
    }

}
